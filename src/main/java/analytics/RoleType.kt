package analytics

/**
 * The role of the visitor in the analytics, as its value.
 */
enum class RoleType(val value: String) {
    PLATFORM_ADMIN("platform_admin"),
    BASIC("basic"),
}
