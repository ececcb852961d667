package work.constraints

import model.ApiErrorCode
import trackers.ConstraintsTracker

internal class StorageNotLowController(tracker: ConstraintsTracker<Boolean>) :
    ConstraintController<Boolean>(tracker) {
    override val schedulerLimit: Int = 9

    /**
     * A false tracker value blocks the work; true lets it run.
     */
    override fun isConstraintMet(value: Boolean): Boolean =
        !value

    override fun isConstrained(workSpec: ApiErrorCode): Boolean =
        workSpec.constraints.requiresStorageNotLow()
}
