package app.host

import app.network.HostProvider

/**
 * Talks to the hosts that the host provider lists.
 */
class HostClientImpl(
    @Suppress("unused") private val hostProvider: HostProvider,
) : HostClient
