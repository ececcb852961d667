package chatlisteners

/** Draft messages, as a listener sees them. */
interface DraftApi
