/*
 * Chooses between two LoginClient instances by region. CHINA selects loginClientChina, and any
 * other value, including null, selects loginClient. The region starts from the holder's current
 * state and is then updated by a collector running on the IO dispatcher.
 */
package app.network

import app.account.StateHolder
import app.core.DispatcherProvider
import app.location.Region
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RegionLoginClientProvider(
    dispatcherProvider: DispatcherProvider,
    private val organizationLocalisationLocalDataSource: StateHolder,
    private val loginClient: LoginClient,
    private val loginClientChina: LoginClient,
) : ClientProvider {

    private val scope = CoroutineScope(dispatcherProvider.io)

    private var region: Region? = organizationLocalisationLocalDataSource.state

    init {
        scope.launch {
            organizationLocalisationLocalDataSource.observeState().collect {
                region = it
            }
        }
    }

    override fun getClient(): LoginClient {
        val result = when (region) {
            Region.CHINA -> loginClientChina
            else -> loginClient
        }

        return result
    }
}
