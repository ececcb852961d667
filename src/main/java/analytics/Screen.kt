package analytics

/**
 * A screen of the app, tracked when an activity shows it.
 */
interface Screen
