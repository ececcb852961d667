package app.stream.model

/** The id of a stream, a feed the backend keeps. */
data class StreamId(val value: String)
