package app.documents

import errors.ErrorMessage

/**
 * The errors of the document list's loads still to show, oldest first. loadingMore tells whether
 * they came while a further page was loading over items already shown.
 */
sealed class NetworkState {
    object Idle : NetworkState()

    data class Errors(val errors: List<ErrorMessage>, val loadingMore: Boolean = false) : NetworkState()
}
