/*
 * Chooses between a 24-hour clock and AM/PM display.
 */
package app.wheelpicker;

public enum TimeFormat {
    HOUR_24,
    AM_PM;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
