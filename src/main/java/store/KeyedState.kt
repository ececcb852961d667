package store

/**
 * Marks a state kept per item, under that item's id, next to the states of other items.
 */
interface KeyedState
