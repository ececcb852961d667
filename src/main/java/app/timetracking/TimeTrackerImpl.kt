/*
 * Implements TimeTracker and adds no members of its own.
 */
package app.timetracking

class TimeTrackerImpl : TimeTracker
