package app.environment

import android.content.Context
import app.core.DebugPreferences
import app.network.endpoint.Client
import app.network.endpoint.ClientFactory
import com.calvinor.android.R

/**
 * The sign-in service the app talks to before it has an organisation's token, from the settings:
 * the debug preference "prefs:loginEndPoint" when it is set, the backend_login_url string
 * otherwise; for organisations hosted in China, the backend_china_login_url string.
 */
object CalviNorTargets {

    const val KEY_LOGIN_END_POINT = "prefs:loginEndPoint"

    /**
     * The application context of the first fromContext call, from which forChina reads its setting.
     */
    @Volatile
    private var appContext: Context? = null

    fun fromContext(context: Context): Client {
        appContext = appContext ?: context.applicationContext
        return ClientFactory.fromUrl(
            DebugPreferences.getInstance(context).getString(KEY_LOGIN_END_POINT, null)
                ?: context.getString(R.string.backend_login_url)
        )
    }

    /**
     * Reads its setting through the context that fromContext was given, so fromContext must run
     * first.
     */
    fun forChina(): Client {
        val context = checkNotNull(appContext) { "The sign-in settings are read on the first fromContext(context)" }
        return ClientFactory.fromUrl(context.getString(R.string.backend_china_login_url))
    }
}
