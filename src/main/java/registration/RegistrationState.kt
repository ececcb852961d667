package registration

import app.content.AttendanceStatus

/** What an event's registration button offers: to register, to unregister, or nothing. */
enum class RegistrationState {
    REGISTERED,
    NOT_REGISTERED,
    UNAVAILABLE;

    companion object {
        /** Registered when the person is going; nothing to offer while registration is off. */
        fun from(isRegistrationEnabled: Boolean, status: AttendanceStatus?): RegistrationState = when {
            !isRegistrationEnabled -> UNAVAILABLE
            status == AttendanceStatus.GOING -> REGISTERED
            else -> NOT_REGISTERED
        }
    }
}
