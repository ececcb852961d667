package analytics

/**
 * An event can be sent when it has a name and every property has a name.
 */
object EventValidator {
    fun isValid(event: TrackingEvent): Boolean =
        event.name.isNotBlank() && event.properties.keys.none { it.isBlank() }
}
