package app.connector

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import bridge.Connector
import connector.ConnectorInput
import connector.ConnectorOutput
import navigation.ConnectorNavigator

/**
 * Opens the connector screen for a micro-app's connection request and answers the request with
 * how it ended. Made while the activity is created, as it registers for the screen's result.
 */
class ConnectorLauncher(
    private val activity: ComponentActivity,
    private val intentMaker: (Context, ConnectorInput) -> Intent,
    private val resultParser: (Int, Intent?) -> ConnectionStatus,
) : ConnectorNavigator {

    /** The callback of the request the screen was opened for; a newer request replaces it. */
    private var pending: ((ConnectorOutput) -> Unit)? = null

    private val launcher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val status = resultParser(result.resultCode, result.data)
        pending?.invoke(ConnectorOutput(isConnected = status == ConnectionStatus.Connected))
        pending = null
    }

    override val connector: Connector<ConnectorInput, ConnectorOutput> = object : Connector<ConnectorInput, ConnectorOutput> {
        override fun request(input: ConnectorInput, callback: (ConnectorOutput) -> Unit) {
            pending = callback
            launcher.launch(intentMaker(activity, input))
        }
    }
}
