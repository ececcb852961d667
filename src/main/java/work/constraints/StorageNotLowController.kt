/*
 * Blocks work that requires storage not low while the tracked Boolean reads false, giving the
 * storage-not-low stop reason.
 */
package work.constraints

import androidx.work.WorkInfo
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker

internal class StorageNotLowController(tracker: ConstraintTracker<Boolean>) :
    ConstraintController<Boolean>(tracker) {
    override val reason: Int = WorkInfo.STOP_REASON_CONSTRAINT_STORAGE_NOT_LOW

    /**
     * A true reading lets the work proceed.
     */
    override fun isConstraintMet(value: Boolean): Boolean =
        !value

    override fun isConstrained(workSpec: WorkSpec): Boolean =
        workSpec.constraints.requiresStorageNotLow()
}
