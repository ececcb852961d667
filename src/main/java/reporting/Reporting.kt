package reporting

import monitoring.ErrorReporting

/**
 * Reports this failure to the installed monitor; before one is installed, nothing is reported.
 */
fun Throwable.report() {
    ErrorReporting.getInstance()?.report(this)
}

/**
 * Reports a message to the installed monitor; before one is installed, nothing is reported.
 */
fun reportMessage(message: String) {
    ErrorReporting.getInstance()?.report(message)
}
