/*
 * Holds back work that requires charging whenever the charging tracker reports false, with the
 * charging stop reason.
 */
package work.constraints

import androidx.work.WorkInfo
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.BatteryChargingTracker

/**
 * Takes the specific BatteryChargingTracker instead of any Boolean tracker.
 */
internal class ChargingController(tracker: BatteryChargingTracker) :
    ConstraintController<Boolean>(tracker) {
    override val reason: Int = WorkInfo.STOP_REASON_CONSTRAINT_CHARGING

    override fun isConstraintMet(value: Boolean): Boolean =
        !value

    override fun isConstrained(workSpec: WorkSpec): Boolean =
        workSpec.constraints.requiresCharging()
}
