/*
 * Covers work whose required network type is METERED and blocks it when the tracked network is
 * disconnected or reports not metered.
 */
package work.constraints

import androidx.work.WorkInfo
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.Logger
import androidx.work.NetworkType

internal class NetworkMeteredController(
    tracker: ConstraintTracker<NetworkState>
) : ConstraintController<NetworkState>(tracker) {

    override val reason: Int = WorkInfo.STOP_REASON_CONSTRAINT_CONNECTIVITY

    /**
     * So connected and metered is the only reading that lets such work run; an unmetered
     * connection gives true and blocks it.
     */
    override fun isConstraintMet(value: NetworkState): Boolean =
        !value.isConnected || !value.isMetered

    override fun isConstrained(workSpec: WorkSpec): Boolean =
        workSpec.constraints.requiredNetworkType == NetworkType.METERED

    companion object {
        private val TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr")
    }
}
