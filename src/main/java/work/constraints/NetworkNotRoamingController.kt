/*
 * Covers work requiring a NOT_ROAMING network: the constraint blocks it until the tracked network
 * is connected and reports not roaming, with the connectivity stop reason.
 */
package work.constraints

import androidx.work.WorkInfo
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.Logger
import androidx.work.NetworkType

internal class NetworkNotRoamingController(
    tracker: ConstraintTracker<NetworkState>
) : ConstraintController<NetworkState>(tracker) {

    override val reason: Int = WorkInfo.STOP_REASON_CONSTRAINT_CONNECTIVITY

    /**
     * Example: connected while roaming makes isNotRoaming false, so this returns true and the work
     * waits.
     */
    override fun isConstraintMet(value: NetworkState): Boolean =
        !value.isConnected || !value.isNotRoaming

    override fun isConstrained(workSpec: WorkSpec): Boolean =
        workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING

    companion object {
        private val TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr")
    }
}
