package store

/**
 * Returns the state after an action. A reducer that doesn't handle the action returns the state
 * it was given.
 */
typealias Reducer<S, A> = (S, A) -> S
