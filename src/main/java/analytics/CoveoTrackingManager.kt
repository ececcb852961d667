package analytics

/** The tracker of Coveo's usage analytics. */
class CoveoTrackingManager : RecordingTrackingManager(takesViewEvents = false)
