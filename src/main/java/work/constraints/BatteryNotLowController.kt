package work.constraints

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker

internal class BatteryNotLowController(tracker: ConstraintTracker<Boolean>) :
    ConstraintController<Boolean>(tracker) {
    override val schedulerLimit: Int = 5

    /**
     * A false tracker value blocks the work; true lets it run.
     */
    override fun isConstraintMet(value: Boolean): Boolean =
        !value

    override fun isConstrained(workSpec: WorkSpec): Boolean =
        workSpec.constraints.requiresBatteryNotLow()
}
