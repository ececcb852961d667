// Stand-in for the micro-app SDK, which can't be had here: only what the app's renderer calls.
package host

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.base.delegate.TenantId
import connector.MicroAppRunScope
import navigation.ConnectorNavigator

/** What a host app gives the SDK to draw a micro-app. */
interface MicroAppHost {
    @Composable
    fun MicroApp(
        organizationId: TenantId,
        appId: String,
        runScope: MicroAppRunScope,
        preloadMicroApp: Boolean,
        onHeightChanged: (Int) -> Unit,
        openUrl: (String) -> Unit,
        connectorNavigator: ConnectorNavigator,
        modifier: Color?,
        action: (() -> Unit)?,
    )
}
