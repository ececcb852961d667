package chatstate

/** The state a chat repository keeps on the device, when it keeps any. */
class LocalState
