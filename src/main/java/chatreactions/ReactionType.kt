package chatreactions

/** The kind of a chat reaction, as a listener is asked about it. */
class ReactionType
