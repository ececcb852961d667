package app.content

/**
 * How an event takes registrations: without a limit, with a limited number of places, or not at
 * all. Only the first two carry the person's own answer.
 */
sealed class Attendancy {
    abstract val status: AttendanceStatus?
    abstract val maxCount: Int?
    abstract val isEnabled: Boolean?

    data class Unlimited(
        override val status: AttendanceStatus,
        override val maxCount: Int?,
        val attendees: List<Profile>,
    ) : Attendancy() {
        override val isEnabled: Boolean? get() = null
    }

    data class Limited(
        override val status: AttendanceStatus,
        override val isEnabled: Boolean,
        override val maxCount: Int?,
        val attendees: List<Profile>,
        val registeredCount: Int,
        val waitlistCount: Int,
    ) : Attendancy()

    object Disabled : Attendancy() {
        override val status: AttendanceStatus? get() = null
        override val maxCount: Int? get() = null
        override val isEnabled: Boolean? get() = null
    }
}
