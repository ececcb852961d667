package chatlisteners

/** Pinned messages, as a listener sees them. */
interface PinApi
