package app.domain

/**
 * How the person follows a space, as stored: whether they are notified of its new posts (first)
 * and whether they follow it (second).
 */
data class DomainPair(val first: Boolean, val second: Boolean)
