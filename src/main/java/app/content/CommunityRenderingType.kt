package app.content

/**
 * How a group of the organisation is shown: as a community or as a space.
 */
enum class CommunityRenderingType {
    COMMUNITY,
    SPACE,
}
