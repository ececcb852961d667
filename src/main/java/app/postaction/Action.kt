package app.postaction

/**
 * Marker for everything that can be dispatched to the post screen's store.
 */
interface Action
