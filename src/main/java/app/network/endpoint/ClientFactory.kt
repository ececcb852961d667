package app.network.endpoint

import android.content.Context
import app.core.DebugPreferences
import com.calvinor.android.R
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Makes the API endpoint from the settings: the debug preference "prefs:endPoint" when it is set,
 * the backend_api_url string otherwise.
 */
object ClientFactory {

    const val KEY_END_POINT = "prefs:endPoint"

    fun create(context: Context): Client =
        fromUrl(
            DebugPreferences.getInstance(context).getString(KEY_END_POINT, null)
                ?: context.getString(R.string.backend_api_url)
        )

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
