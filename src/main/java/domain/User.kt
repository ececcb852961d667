package domain

/**
 * A screen contract's signed-in or selected user.
 */
interface User
