/*
 * Names three icon choices: up, cross and check.
 */
package app.search;

public enum SearchIcon {
    UP,
    CROSS,
    CHECK;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
