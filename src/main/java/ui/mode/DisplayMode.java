/*
 * Two display modes; modeIndex holds Kotlin EnumEntries built from values().
 */
package ui.mode;

public enum DisplayMode {
    SPOTLIGHT,
    LIST;

    private static final kotlin.enums.EnumEntries modeIndex = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
