package domain

/**
 * The outcome of a screen contract's query.
 */
interface QueryResult
