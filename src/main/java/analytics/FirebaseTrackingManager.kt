package analytics

/** The tracker of Firebase Analytics. */
class FirebaseTrackingManager : RecordingTrackingManager(takesViewEvents = false)
