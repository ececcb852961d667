package app.community.post

import errors.ErrorMessage
import users.CommentAuthor

/**
 * The mention list: not asked yet, searching, signed out, nobody found, the people found, or the
 * search's error.
 */
sealed class AccountState {
    object Idle : AccountState()
    object Loading : AccountState()
    object SignedOut : AccountState()
    object Empty : AccountState()
    data class Loaded(val accounts: List<CommentAuthor>) : AccountState()
    data class Error(val value: ErrorMessage) : AccountState()
}
