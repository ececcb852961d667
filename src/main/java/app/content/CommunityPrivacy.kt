package app.content

/**
 * Who may see and join a community or space.
 */
enum class CommunityPrivacy {
    READ_ONLY,
    OPEN,
    PRIVATE,
    SECRET,
}
