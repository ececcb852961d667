/*
 * Renders a MicroApp through the host interface by passing the host's parameters on to
 * microApp.Content. It unwraps the tenant id, takes the coroutine scope from the run scope, and
 * wraps the navigator's connector with withMappings. Requests from the micro app are converted by
 * MicroAppMappers before they reach the connector, and replies are converted back before the micro
 * app's callback runs.
 */
package app.microapp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import connector.ConnectorInput
import connector.ConnectorOutput
import connector.MicroAppRunScope
import converter.MicroAppMappers
import host.MicroAppHost
import androidx.compose.ui.graphics.Color
import microapp.MicroApp
import navigation.ConnectorNavigator
import app.base.delegate.TenantId
import sdk.MicroAppInput
import sdk.MicroAppOutput

/**
 * Holds no state besides the wrapped microApp, so one renderer can serve any number of
 * compositions.
 */
class MicroAppRenderer(private val microApp: MicroApp) : MicroAppHost {

    private fun toConnectorInput(input: MicroAppInput): ConnectorInput =
        MicroAppMappers.toConnectorInput(input)

    private fun toMicroAppOutput(result: ConnectorOutput): MicroAppOutput =
        MicroAppMappers.toMicroAppOutput(result)

    @Composable
    override fun MicroApp(
        organizationId: TenantId,
        appId: String,
        runScope: MicroAppRunScope,
        preloadMicroApp: Boolean,
        onHeightChanged: (Int) -> Unit,
        openUrl: (String) -> Unit,
        connectorNavigator: ConnectorNavigator,
        modifier: Color?,
        action: (() -> Unit)?,
    ) {
        val orgIdRaw = organizationId.value
        val microAppScope = runScope.scope
        val connector = connectorNavigator.connector

        // The navigator's connector speaks ConnectorInput/ConnectorOutput, the micro app
        // speaks MicroAppInput/MicroAppOutput: both directions are mapped.
        val inputMapping = remember { { input: MicroAppInput -> toConnectorInput(input) } }
        // Both lambdas are remembered without keys, so they keep the same instances across
        // recompositions; withMappings still builds a new connector object on each composition.
        val outputMapping = remember { { result: ConnectorOutput -> toMicroAppOutput(result) } }

        // Arguments are positional, so their order must follow the order of Content's parameters.
        microApp.Content(
            orgIdRaw,
            appId,
            microAppScope,
            preloadMicroApp,
            onHeightChanged,
            openUrl,
            connector.withMappings(inputMapping, outputMapping),
            modifier,
            action,
        )
    }
}
