package app.content

/**
 * Names the space a screen opens: by its id, or by its own slug together with the slug of the
 * site it belongs to.
 */
sealed class SpaceIdentifier {
    data class Id(val space: Space) : SpaceIdentifier()
    data class Slug(val spaceSlug: ClientConfig, val siteSlug: Avatar) : SpaceIdentifier()
}
