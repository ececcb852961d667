package chatlisteners

/** The chat client's channel-list queries, as a listener sees them. */
interface ChannelQueryApi
