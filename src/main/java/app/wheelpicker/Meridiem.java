/*
 * Names the two halves of a twelve-hour day, AM and PM.
 */
package app.wheelpicker;

public enum Meridiem {
    AM,
    PM;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
