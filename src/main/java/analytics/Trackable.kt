package analytics

/**
 * An item of a list whose display is tracked.
 */
interface Trackable
