package common

import app.account.AccountScreen
import timber.log.Timber

/**
 * Reports errors that the app survives. Each report is logged as an error through Timber, with an
 * exception whose stack trace shows where the report was made.
 */
object ErrorReporter {

    /**
     * Starts error logging by planting a debug tree. A process that already has a tree, such as one
     * whose application was created again, keeps the trees it has.
     */
    fun initialize() {
        if (Timber.treeCount == 0) {
            Timber.plant(Timber.DebugTree())
        }
    }

    private var ownerSource: AccountScreen? = null

    /**
     * Keeps where the signed-in owner is read from, so that each report names the owner.
     */
    fun setOwnerSource(source: AccountScreen) {
        ownerSource = source
    }

    fun report(throwable: Throwable) {
        val owner = ownerSource?.state
        if (owner == null) {
            Timber.e(throwable)
        } else {
            Timber.e(throwable, "Signed-in owner: %s", owner.user.id)
        }
    }

    fun report(message: String = "Unexpected error") {
        report(IllegalStateException(message))
    }

    /**
     * For a state the screen should never be in, such as a missing one.
     */
    fun reportUnexpectedState() {
        report("Unexpected state")
    }

    /**
     * For a branch that another part of the app handles, so this code should never reach it.
     */
    fun reportUnreachable(reason: String) {
        report("Unreachable code reached: $reason")
    }

    /**
     * Logs a line that is not an error.
     */
    fun log(message: String) {
        Timber.i(message)
    }
}
