package app.db.alertfeed

import app.cash.sqldelight.ColumnAdapter
import storage.common.NotificationDto
import storage.common.NotificationSourceDto

/**
 * One dbAlertFeed row: a notification shown in the alert feed, with its source.
 */
public data class AlertFeedAdapter(
  public val alert_feed_id: String,
  public val alert_feed_notification: NotificationDto,
  public val alert_feed_source: NotificationSourceDto?,
) {
  public class Adapter(
    public val alert_feed_notificationAdapter: ColumnAdapter<NotificationDto, String>,
    public val alert_feed_sourceAdapter: ColumnAdapter<NotificationSourceDto, String>,
  )
}
