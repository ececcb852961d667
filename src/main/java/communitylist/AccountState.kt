package communitylist

/**
 * Whether someone is signed in, and whether their account may follow and ask to join communities.
 */
sealed class AccountState {
    abstract val isEnabled: Boolean

    object SignedOut : AccountState() {
        override val isEnabled: Boolean = false
    }

    data class SignedIn(override val isEnabled: Boolean) : AccountState()
}
