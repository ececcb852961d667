package event

import errors.ErrorMessage
import reason.ReportReason

/** What the report screen tells its view model. */
sealed class ReportUserEvent {
    /** The form is shown for this user. */
    data class Init(val userId: String) : ReportUserEvent()
    data class ReasonSelected(val reason: ReportReason) : ReportUserEvent()
    object Submit : ReportUserEvent()
    /** The error of a failed submit was shown. */
    data class SubmitFailed(val message: ErrorMessage) : ReportUserEvent()
    /** The action of the ending screen. */
    object EndingAction : ReportUserEvent()
    object NavigationClick : ReportUserEvent()
    object Back : ReportUserEvent()
}
