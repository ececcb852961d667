package chatlisteners

/** Muting and banning, as a listener sees them. */
interface ModerationApi
