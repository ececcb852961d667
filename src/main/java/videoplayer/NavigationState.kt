/*
 * Closed set of navigation targets, whose only case is a user profile.
 */
package videoplayer

sealed class NavigationState {
    data class UserProfile(
        val userId: String,
        val organizationId: String?,
    ) : NavigationState()
}
