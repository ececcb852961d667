package analytics

/*
 * Screen views that the app's own analytics leave out (app.analytics.mapping's toCalviNorAction):
 * no screen in the build sends them yet, so they have no members of their own.
 */

/** A file downloaded. */
abstract class FileDownload(name: String) : AnalyticsEvent(name, EventType.SCREEN_VIEW)

/** An image of a learning item shown. */
abstract class LearningImage(name: String) : AnalyticsEvent(name, EventType.SCREEN_VIEW)

/** A media source opened. */
abstract class MediaDataSource(name: String) : AnalyticsEvent(name, EventType.SCREEN_VIEW)
