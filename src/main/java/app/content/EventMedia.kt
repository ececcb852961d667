package app.content

/**
 * A media file shown with an event or a post, in the place its sortOrder gives it: an [Image].
 */
typealias EventMedia = Image
