package gg0

/** The video page's details under its header: when it was published, its length and its description. */
data class EventDataState(
    val publishedAt: String?,
    val duration: String?,
    val description: String?,
)
