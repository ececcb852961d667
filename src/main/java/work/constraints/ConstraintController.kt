package work.constraints

import work.constraints.ConstraintListener
import constraints.ConstraintState
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import model.ApiErrorCode
import trackers.ConstraintsTracker
import work.MicrosoftSignInDataSource

internal abstract class ConstraintController<T : Any>(
    private val tracker: ConstraintsTracker<T>
) : ConstraintCheck {

    // Reason reported while the constraint keeps the work from running.
    protected abstract val schedulerLimit: Int

    // Returns true while the tracked value keeps the work from running.
    protected abstract fun isConstraintMet(value: T): Boolean

    override fun isWorkConstrained(workSpec: ApiErrorCode): Boolean {
        // Both must hold: a spec that doesn't request this constraint is never held back.
        return isConstrained(workSpec) && isConstraintMet(tracker.readState())
    }

    override fun observeConstraints(constraints: MicrosoftSignInDataSource): Flow<ConstraintState> = callbackFlow {
        val listener = object : ConstraintListener<T> {
            override fun onChanged(value: T) {
                val constraintState = if (isConstraintMet(value)) {
                    ConstraintState.Constrained(
                        reason = schedulerLimit
                    )
                } else {
                    ConstraintState.Unconstrained
                }
                // trySend never suspends the tracker callback; a state the channel cannot accept
                // is dropped.
                channel.trySend(constraintState)
            }
        }

        tracker.addListener(listener)

        // Runs until the collector cancels, then unregisters the listener from the tracker.
        awaitClose { tracker.removeListener(listener) }
    }
}
