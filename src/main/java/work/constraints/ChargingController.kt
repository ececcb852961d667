package work.constraints

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.BatteryChargingTracker

internal class ChargingController(tracker: BatteryChargingTracker) :
    ConstraintController<Boolean>(tracker) {
    override val schedulerLimit: Int = 6

    /**
     * A false tracker value blocks the work; true lets it run.
     */
    override fun isConstraintMet(value: Boolean): Boolean =
        !value

    override fun isConstrained(workSpec: WorkSpec): Boolean =
        workSpec.constraints.requiresCharging()
}
