package analytics

/**
 * A private event: one that only the app's own analytics may receive.
 */
interface Site
