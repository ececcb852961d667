// Stand-in for the micro-app SDK, which can't be had here: only what the app's renderer calls.
package converter

import connector.ConnectorInput
import connector.ConnectorOutput
import sdk.MicroAppInput
import sdk.MicroAppOutput

/** Maps between the micro-app's connection messages and the host's. */
object MicroAppMappers {
    fun toConnectorInput(input: MicroAppInput): ConnectorInput = ConnectorInput(input.connectorId, input.extensionId)

    fun toMicroAppOutput(output: ConnectorOutput): MicroAppOutput = MicroAppOutput(output.isConnected)
}
