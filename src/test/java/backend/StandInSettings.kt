package backend

import android.content.Context
import app.core.DebugPreferences
import app.environment.CalviNorTargets
import app.network.endpoint.ClientFactory

/**
 * Starts the backend stand-in on a free port and points the app's backend settings at it, the
 * sign-in service and the API endpoint under two names of this machine.
 */
fun startStandInFor(context: Context): BackendStandIn {
    val standIn = BackendStandIn.start()
    DebugPreferences.getInstance(context).edit()
        .putString(CalviNorTargets.KEY_LOGIN_END_POINT, "http://localhost:${standIn.port}")
        .putString(ClientFactory.KEY_END_POINT, standIn.url)
        .commit()
    return standIn
}
