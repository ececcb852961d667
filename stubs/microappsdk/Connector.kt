// Stand-in for the micro-app SDK, which can't be had here: only what the app's renderer calls.
package connector

/** What a micro-app asks the host to connect: a connector of one of its extensions. */
data class ConnectorInput(val connectorId: String, val extensionId: String)

/** How a connection the micro-app asked for ended. */
data class ConnectorOutput(val isConnected: Boolean)

/** The scope a micro-app's run is kept under (its runs are told apart by it). */
data class MicroAppRunScope(val scope: String)
