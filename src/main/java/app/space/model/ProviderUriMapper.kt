package app.space.model

/**
 * The user's membership of a space.
 */
enum class ProviderUriMapper {
    NONE,
    MEMBER,
    PENDING,
}
