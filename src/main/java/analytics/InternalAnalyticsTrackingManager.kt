package analytics

/** The tracker of the app's own analytics; it takes every kind of event, VIEW events included. */
class InternalAnalyticsTrackingManager : RecordingTrackingManager(takesViewEvents = true)
