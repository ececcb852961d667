/*
 * Holds one unread notification id for an organization and owner, and prints all three fields in a
 * multi-line toString.
 */
package app.notification

data class DbNotificationCenterUnread(
    val notification_id: String,
    val organization_id: String,
    val owner_id: String,
) {
    override fun toString(): String {
        return """
  |DbNotificationCenterUnread [
  |  notification_id: ${this.notification_id}
  |  organization_id: ${this.organization_id}
  |  owner_id: ${this.owner_id}
  |]
  """.trimMargin()
    }
}
