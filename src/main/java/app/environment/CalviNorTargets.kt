package app.environment

import android.content.Context
import app.core.DebugPreferences
import app.network.endpoint.Client
import app.network.endpoint.ClientFactory
import com.calvinor.android.R

/**
 * The sign-in service the app talks to before it has an organisation's token, from the settings:
 * the debug preference "prefs:loginEndPoint" when it is set, the backend_login_url string
 * otherwise.
 */
object CalviNorTargets {

    const val KEY_LOGIN_END_POINT = "prefs:loginEndPoint"

    fun fromContext(context: Context): Client =
        ClientFactory.fromUrl(
            DebugPreferences.getInstance(context).getString(KEY_LOGIN_END_POINT, null)
                ?: context.getString(R.string.backend_login_url)
        )
}
