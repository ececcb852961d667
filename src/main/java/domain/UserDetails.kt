package domain

/**
 * What a screen contract's user callback hands back.
 */
interface UserDetails
