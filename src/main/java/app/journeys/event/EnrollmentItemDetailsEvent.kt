package app.journeys.event

import app.query.EnrollmentIdentifier
import app.query.EnrollmentItemId

/** What happens on the enrollment item screen. */
sealed class EnrollmentItemDetailsEvent {
    /** The screen shows [itemId] of [identifier]. */
    data class Load(val identifier: EnrollmentIdentifier, val itemId: EnrollmentItemId) : EnrollmentItemDetailsEvent()

    /** The person asks to open what the item links to. */
    object Open : EnrollmentItemDetailsEvent()

    /** What the item links to, [itemId], was opened. */
    data class Opened(val itemId: String) : EnrollmentItemDetailsEvent()

    /** The person came back from what was opened. */
    object Refresh : EnrollmentItemDetailsEvent()

    object Close : EnrollmentItemDetailsEvent()
}
