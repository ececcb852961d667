package videosession

/** A video's upload session, made before its bytes are sent. */
data class Session(val id: String)
