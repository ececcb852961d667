// Stand-in for the micro-app SDK, which can't be had here: only what the app's renderer calls.
package navigation

import bridge.Connector
import connector.ConnectorInput
import connector.ConnectorOutput

/** Takes a micro-app's connection requests to the host's connector screen. */
interface ConnectorNavigator {
    val connector: Connector<ConnectorInput, ConnectorOutput>
}
