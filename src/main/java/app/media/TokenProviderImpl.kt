package app.media

import app.instance.InstanceLocalDataSource
import app.network.HostProvider
import app.upload.TokenProvider
import java.util.UUID

/**
 * Gives a new random token on each call, so that each upload is told apart from the others.
 */
class TokenProviderImpl(
    @Suppress("unused") private val instanceLocalDataSource: InstanceLocalDataSource,
    @Suppress("unused") private val hostProvider: HostProvider,
) : TokenProvider {
    override fun getToken(): String = UUID.randomUUID().toString()
}
