package app.feed

/**
 * What the community lists keep of one community, by its id: the community as they show it.
 */
interface FeedSession {
    val id: String
}
