package state

import progress.ProgressState
import reason.ReportReasonItem

/** The report form, or the ending once the report was sent. */
sealed class SubmitState {
    data class Form(
        val reasons: List<ReportReasonItem>,
        val submitEnabled: Boolean,
        val progress: ProgressState,
    ) : SubmitState()

    object Finished : SubmitState()
}
