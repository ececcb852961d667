// Stand-in for the micro-app SDK, which can't be had here: only what the app's renderer calls.
package sdk

/** A micro-app's request to connect a connector of an extension. */
data class MicroAppInput(val connectorId: String, val extensionId: String)

/** The answer the micro-app gets: whether the connection was made. */
data class MicroAppOutput(val isConnected: Boolean)
