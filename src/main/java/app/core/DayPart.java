/*
 * Three coarse parts of the day returned by Clock.getDayPart.
 */
package app.core;

public enum DayPart {
    MORNING,
    AFTERNOON,
    EVENING
}
