package app.community.post

import errors.ErrorMessage
import users.CommentAuthor

/**
 * The people to mention: a search started again, its [IsLoaded.value] people, or its failure.
 */
sealed class AccountAction : SavePostAction {
    object Refresh : AccountAction()
    object Reload : AccountAction()
    object Logout : AccountAction()
    data class IsLoaded(val value: Accounts) : AccountAction()
    data class IsFailed(val value: ErrorMessage) : AccountAction()

    data class Accounts(val accounts: List<CommentAuthor>)
}
