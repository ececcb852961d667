package analytics

/**
 * An event sent to the trackers: its name, its kind, and the properties that go with it.
 */
abstract class TrackingEvent(
    val name: String,
    val category: EventType,
) {
    open val properties: Map<String, Any?>
        get() = emptyMap()
}
