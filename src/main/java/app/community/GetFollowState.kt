/*
 * Carries three nullable follow flags for a community, each of which may be null.
 */
package app.community

public data class GetFollowState(
  public val community_can_follow: Boolean?,
  public val community_is_following: Boolean?,
  public val community_are_notifications_enabled: Boolean?,
) {
    /**
     * Prints one field per line; trimMargin strips everything up to each "|".
     */
    override fun toString(): String = """
  |GetFollowState [
  |  community_can_follow: $community_can_follow
  |  community_is_following: $community_is_following
  |  community_are_notifications_enabled: $community_are_notifications_enabled
  |]
  """.trimMargin()
}
