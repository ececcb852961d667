package reason

import androidx.annotation.StringRes
import com.calvinor.android.R

/**
 * Why a person is reported, as the backend names it, with the label people read.
 */
enum class ReportReason(@StringRes val label: Int) {
    SPAM(R.string.report_reason_spam),
    HARASSMENT(R.string.report_reason_harassment),
    INAPPROPRIATE_CONTENT(R.string.report_reason_inappropriate),
    IMPERSONATION(R.string.report_reason_impersonation),
    OTHER(R.string.report_reason_other),
}

/** A reason as the report form lists it: chosen or not. */
data class ReportReasonItem(val reason: ReportReason, val selected: Boolean)
