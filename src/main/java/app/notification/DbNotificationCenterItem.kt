/*
 * One notification-center row, keyed by notification, organization and owner ids, whose toString
 * prints each field on its own line.
 */
package app.notification

data class DbNotificationCenterItem(
    val notification_id: String,
    val organization_id: String,
    val owner_id: String,
) {
    override fun toString(): String {
        return """
  |DbNotificationCenterItem [
  |  notification_id: ${this.notification_id}
  |  organization_id: ${this.organization_id}
  |  owner_id: ${this.owner_id}
  |]
  """.trimMargin()
    }
}
