// Stand-in for the micro-app SDK, which can't be had here: only what the app's renderer calls.
// It runs no micro-app code: it draws the app's id in a box of the given colour, and a "Connect"
// action that asks the host to connect the app's connector (`{appId}-connector`), then shows how
// that ended.
package microapp

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import bridge.Connector
import sdk.MicroAppInput
import sdk.MicroAppOutput

/** Draws micro-apps. */
class MicroApp {
    @Composable
    fun Content(
        organizationId: String,
        appId: String,
        scope: String,
        preload: Boolean,
        onHeightChanged: (Int) -> Unit,
        openUrl: (String) -> Unit,
        connector: Connector<MicroAppInput, MicroAppOutput>,
        color: Color?,
        onClose: (() -> Unit)?,
    ) {
        LaunchedEffect(organizationId, appId, scope) { onHeightChanged(MICRO_APP_HEIGHT) }
        val connected = remember { mutableStateOf<Boolean?>(null) }
        Column(Modifier.fillMaxWidth().background(color ?: Color.Transparent).padding(16.dp)) {
            Text(appId)
            Text(
                when (connected.value) { null -> "Connect"; true -> "Connected"; false -> "Not connected" },
                Modifier.clickable { connector.request(MicroAppInput("$appId-connector", appId)) { connected.value = it.isConnected } },
            )
        }
    }

    private companion object {
        const val MICRO_APP_HEIGHT = 56
    }
}
