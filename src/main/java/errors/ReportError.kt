package errors

import common.ErrorReporter

/**
 * Reports an error the app survives, for a state that should not happen.
 */
fun reportError() = ErrorReporter.report()
