package app.requestevent

/**
 * The requests the app made to the backend, kept so that a refresh can tell when data was last
 * fetched.
 */
interface RequestEventRepository
