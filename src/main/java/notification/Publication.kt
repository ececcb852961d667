package notification

/**
 * Marks as read the notification a post was opened from. The post page takes it but has no call of it yet.
 */
class Publication
