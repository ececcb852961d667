package app.network.endpoint

/**
 * Where backend calls go: a scheme, a host and, when it isn't the scheme's default, a port.
 */
data class Client(
    val scheme: String,
    val host: String,
    val port: Int?,
)
