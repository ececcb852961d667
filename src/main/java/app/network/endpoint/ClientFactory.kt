package app.network.endpoint

import android.content.Context
import app.core.DebugPreferences
import com.calvinor.android.R
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Makes the API endpoint from the settings: the debug preference "prefs:endPoint" when it is set,
 * the backend_api_url string otherwise; for organisations hosted in China, the
 * backend_china_api_url string.
 */
object ClientFactory {

    const val KEY_END_POINT = "prefs:endPoint"

    /**
     * The application context of the first create call, from which createChina reads its setting.
     */
    @Volatile
    private var appContext: Context? = null

    fun create(context: Context): Client {
        appContext = appContext ?: context.applicationContext
        return fromUrl(
            DebugPreferences.getInstance(context).getString(KEY_END_POINT, null)
                ?: context.getString(R.string.backend_api_url)
        )
    }

    /**
     * Reads its setting through the context that create was given, so create must run first.
     */
    fun createChina(): Client {
        val context = checkNotNull(appContext) { "The endpoint settings are read on the first create(context)" }
        return fromUrl(context.getString(R.string.backend_china_api_url))
    }

    /**
     * The port is kept only when it isn't the scheme's default.
     */
    fun fromUrl(url: String): Client {
        val httpUrl = url.toHttpUrl()
        return Client(
            scheme = httpUrl.scheme,
            host = httpUrl.host,
            port = httpUrl.port.takeIf { it != HttpUrl.defaultPort(httpUrl.scheme) },
        )
    }
}
