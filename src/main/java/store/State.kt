package store

/**
 * Marks the state class that a store holds.
 */
interface State
