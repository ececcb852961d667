/*
 * Holds an owner's notification data per organization, with the unread count kept as a nullable
 * String and printed by toString.
 */
package app.notification

data class DbOwnerNotificationData(
    val organization_id: String,
    val owner_id: String,
    val unreadNotificationsCount: String?,
) {
    override fun toString(): String {
        return """
  |DbOwnerNotificationData [
  |  organization_id: ${this.organization_id}
  |  owner_id: ${this.owner_id}
  |  unread_notifications_count: ${this.unreadNotificationsCount}
  |]
  """.trimMargin()
    }
}
