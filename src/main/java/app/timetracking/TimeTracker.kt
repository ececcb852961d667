package app.timetracking

/**
 * Measures the time spent in the app.
 */
interface TimeTracker
