/*
 * Holds back work requiring a CONNECTED network until the tracked network is both connected and
 * validated, reporting the connectivity stop reason.
 */
package work.constraints

import androidx.work.WorkInfo
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.NetworkType

internal class NetworkConnectedController(
    tracker: ConstraintTracker<NetworkState>
) : ConstraintController<NetworkState>(tracker) {
    override val reason: Int = WorkInfo.STOP_REASON_CONSTRAINT_CONNECTIVITY

    /**
     * For example, connected but unvalidated gives true, so observers get ConstraintsNotMet.
     */
    override fun isConstraintMet(value: NetworkState): Boolean =
        !value.isConnected || !value.isValidated

    override fun isConstrained(workSpec: WorkSpec): Boolean =
        workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED
}
