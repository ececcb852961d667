package app.media

import app.instance.InstanceLocalDataSource
import app.network.HostProvider
import app.upload.NameProvider

/**
 * The name of the backend instance the app talks to: its first host, or "" when there is none.
 */
class NameProviderImpl(
    @Suppress("unused") private val instanceLocalDataSource: InstanceLocalDataSource,
    private val hostProvider: HostProvider,
) : NameProvider {
    override fun getName(): String = hostProvider.items.firstOrNull().orEmpty()
}
