package app.content

/**
 * A web link attached to a post, with the preview shown for it (its title as name): an [EventHost].
 */
typealias Link = EventHost
