package instance

/** The video platform instance a post's video is uploaded to. */
data class Instance(val id: String)
