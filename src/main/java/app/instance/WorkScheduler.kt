package app.instance

/**
 * Schedules the app's background work on the work manager.
 */
interface WorkScheduler
