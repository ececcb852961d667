/*
 * Carries two nullable request-access flags for a community.
 */
package app.community

public data class GetRequestAccessState(
  public val community_can_request_access: Boolean?,
  public val community_is_request_access_pending: Boolean?,
) {
    /**
     * Prints one field per line after trimMargin strips each margin.
     */
    override fun toString(): String = """
  |GetRequestAccessState [
  |  community_can_request_access: $community_can_request_access
  |  community_is_request_access_pending: $community_is_request_access_pending
  |]
  """.trimMargin()
}
