package chatlisteners

/** Polls, as a listener sees them. */
interface PollApi
