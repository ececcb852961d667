package chatlisteners

/** Flagged messages and users, as a listener sees them. */
interface FlagApi
