/*
 * Base for single-constraint checks: subclasses say which WorkSpecs the constraint covers and
 * which tracked values block them; this class answers by one tracker read or a Flow of changes.
 */
package work.constraints

import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.ConstraintsState
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.Constraints

internal abstract class ConstraintController<T : Any>(
    private val tracker: ConstraintTracker<T>
) : ConstraintCheck {

    // Reason reported while the constraint keeps the work from running.
    protected abstract val reason: Int

    // Returns true while the tracked value keeps the work from running.
    protected abstract fun isConstraintMet(value: T): Boolean

    override fun isWorkConstrained(workSpec: WorkSpec): Boolean {
        // When isConstrained is false the tracker is not read and this check does not constrain
        // the work.
        return isConstrained(workSpec) && isConstraintMet(tracker.readSystemState())
    }

    /**
     * The listener exists only while the flow is collected: awaitClose suspends until
     * cancellation, then removes it from the tracker.
     */
    override fun observeConstraints(constraints: Constraints): Flow<ConstraintsState> = callbackFlow {
        val listener = object : ConstraintListener<T> {
            override fun onConstraintChanged(value: T) {
                val constraintState = if (isConstraintMet(value)) {
                    ConstraintsState.ConstraintsNotMet(
                        reason = reason
                    )
                } else {
                    ConstraintsState.ConstraintsMet
                }
                // trySend does not suspend, which the plain listener callback needs.
                channel.trySend(constraintState)
            }
        }

        tracker.addListener(listener)

        awaitClose { tracker.removeListener(listener) }
    }
}
