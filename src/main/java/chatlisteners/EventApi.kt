package chatlisteners

/** Channel events (typing and the like), as a listener sees them. */
interface EventApi
