package domain

/**
 * The session a screen contract's text is sent in.
 */
interface Session
