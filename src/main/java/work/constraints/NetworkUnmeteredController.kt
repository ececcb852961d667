/*
 * Blocks work that needs an unmetered network whenever the tracked network is disconnected or
 * metered, using the connectivity stop reason.
 */
package work.constraints

import androidx.work.WorkInfo
import android.os.Build
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.NetworkType

internal class NetworkUnmeteredController(
    tracker: ConstraintTracker<NetworkState>
) : ConstraintController<NetworkState>(tracker) {

    override val reason: Int = WorkInfo.STOP_REASON_CONSTRAINT_CONNECTIVITY

    override fun isConstraintMet(value: NetworkState): Boolean =
        !value.isConnected || value.isMetered

    override fun isConstrained(workSpec: WorkSpec): Boolean {
        val requiredStatus = workSpec.constraints.requiredNetworkType
        // TEMPORARILY_UNMETERED counts only on Android R (API 30) or later; below that only
        // UNMETERED makes the constraint apply.
        return requiredStatus == NetworkType.UNMETERED || if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requiredStatus == NetworkType.TEMPORARILY_UNMETERED
        } else {
            false
        }
    }
}
