/*
 * Rewrites the scheme, host and, when set, the port of every outgoing request to those of the
 * current Client, keeping the path and query. The client is rebuilt each time the observed region
 * changes, and each time the debug preference "prefs:endPoint" changes, using the last region
 * seen. CHINA uses createChina; null or WORLD uses create(context). buildBaseUrl gives the same
 * scheme and host, so other code can tell whether a request targets the active endpoint.
 */
package app.network

import android.content.Context
import android.content.SharedPreferences
import app.account.StateHolder
import app.core.DebugPreferences
import app.core.DispatcherProvider
import app.location.Region
import app.network.endpoint.Client
import app.network.endpoint.ClientFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class EndpointInterceptor(
    mContext: Context,
    dispatcherProvider: DispatcherProvider,
    organizationLocalisationLocalDataSource: StateHolder,
) : Interceptor {

    private val context = mContext
    private val scope = CoroutineScope(dispatcherProvider.io)

    // Kept in a field so the registered listener stays referenced
    private val preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key -> onPreferenceChanged(sharedPreferences, key) }

    private var client: Client

    private var region: Region? = null

    init {
        // The client is set before the collector starts, so intercept always has one, even before
        // any region is emitted.
        client = ClientFactory.create(mContext)
        DebugPreferences.getInstance(mContext).registerOnSharedPreferenceChangeListener(preferenceListener)
        scope.launch {
            organizationLocalisationLocalDataSource.observeState().collect {
                region = it
                client = when (it) {
                    null, Region.WORLD -> ClientFactory.create(context)
                    Region.CHINA -> ClientFactory.createChina()
                }
            }
        }
    }

    private fun onPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        if ("prefs:endPoint" == key) {
            // The region is the last one the collector saw, or null if none has arrived yet, which
            // picks the default client.
            client = when (region) {
                null, Region.WORLD -> ClientFactory.create(context)
                Region.CHINA -> ClientFactory.createChina()
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()

        val baseUrl = chain.request().url.newBuilder()
            .scheme(client.scheme)
            .host(client.host)

        val port = client.port
        if (port != null) {
            baseUrl.port(port)
        }

        builder.url(baseUrl.build())

        return chain.proceed(builder.build())
    }

    /**
     * Carries no port and no path, so a comparison against it can rely only on scheme and host.
     */
    fun buildBaseUrl(): HttpUrl {
        return HttpUrl.Builder()
            .scheme(client.scheme)
            .host(client.host)
            .build()
    }
}
