/*
 * Abstracts reading the current time and the current part of the day, so callers can swap the
 * source.
 */
package app.core;

public interface Clock {
    DayPart getDayPart();
    long now();
}
