package state

import errors.ErrorMessage

/** The report details screen: showing its content, or closed. */
sealed class ReportDetailsState {
    data class Content(val report: ReportState) : ReportDetailsState()
    object Close : ReportDetailsState()

    /** The report, while it loads, once loaded, or the error that kept it from loading. */
    sealed class ReportState {
        object Loading : ReportState()

        /**
         * What was reported (its type and text), why ([reason], as the backend names it), and by
         * whom.
         */
        data class Loaded(
            val resourceType: String,
            val resourceText: String,
            val reason: String,
            val reporterName: String,
        ) : ReportState()

        data class Error(val message: ErrorMessage) : ReportState()
    }
}
