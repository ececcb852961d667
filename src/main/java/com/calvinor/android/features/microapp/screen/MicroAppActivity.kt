/*
 * Hosts a micro app, given a URL, an app id and an organization id from the launch intent, and
 * either renders it natively through the injected renderer inside a ComposeView or hands the URL
 * to a web page activity and finishes. A run id is created once and kept across recreation through
 * saved state, and it serves as both the effect key and the run scope. A feature flag check inside
 * a LaunchedEffect chooses native or web once per run id, and nothing is drawn until it finishes.
 * In the native path, links are resolved and opened in the organization's context, and connector
 * requests start ConnectorActivity.
 */
package com.calvinor.android.features.microapp.screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import app.base.delegate.TenantId
import app.core.LinkLauncher
import resources.Colors
import app.resources.ResourceIds
import app.resources.Layouts
import app.connector.ConnectionStatus
import app.connector.ConnectorLauncher
import app.link.LinkResolver
import app.microapp.MicroAppRenderer
import app.resources.ResourceIds2
import apps.AppId
import com.calvinor.android.ThemeProvider
import connector.ConnectorInput
import connector.MicroAppRunScope
import features.Feature
import features.FeaturesManager
import links.LinkTarget
import com.calvinor.android.features.connector.ConnectorActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import analytics.AnalyticsScreen
import java.util.UUID
import javax.inject.Inject

class MicroAppActivity : Hilt_MicroAppActivity() {

    @Inject
    lateinit var microAppRenderer: MicroAppRenderer

    @Inject
    lateinit var featureManager: FeaturesManager

    @Inject
    lateinit var linkResolver: LinkResolver

    @Inject
    lateinit var calviNorIntents: LinkLauncher

    /**
     * Only RESULT_OK maps to Connected. A cancelled or any other result code counts as
     * NotConnected, and the result intent is ignored.
     */
    private val connectorLauncher = ConnectorLauncher(
        activity = this,
        intentMaker = { context: Context, input: ConnectorInput ->
            ConnectorActivity.createIntent(context, input.connectorId, input.extensionId)
        },
        resultParser = { resultCode: Int, _: Intent? ->
            if (resultCode == Activity.RESULT_OK) ConnectionStatus.Connected else ConnectionStatus.NotConnected
        },
    )

    /**
     * Null only until onMAMCreate assigns it. After that it holds the same value for the life of
     * this activity.
     */
    private var runId: String? = null

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        // A fresh random id is made only on first creation. On recreation the saved id is reused,
        // so the effect key and the run scope stay the same.
        runId = savedInstanceState?.runIdFrom() ?: UUID.randomUUID().toString()
        val appId: AppId? = intent.readAppId()
        val moduleId: String? = intent.readOrgId()
        // Without a URL there is no web fallback either, so the activity finishes before any
        // content is set. The app and organization ids may still be null here.
        val url: String = intent.urlFrom() ?: run {
            finish()
            return
        }
        // A null color falls back to the micro_app_status_bar color resource inside the
        // composition.
        val statusBarColor: Int? = ThemeProvider.from(this).current()?.primaryColor()

        setContentView(Layouts.activity_micro_app)
        findViewById<ComposeView>(ResourceIds.micro_app_compose_view).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MicroAppContent(
                    modulePartId = checkNotNull(runId),
                    appId = appId,
                    organizationId = moduleId,
                    statusBarColor = statusBarColor,
                    view = this,
                    url = url,
                )
            }
        }
    }

    override fun onMAMSaveInstanceState(outState: Bundle) {
        super.onMAMSaveInstanceState(outState)
        // Saves the id so that onMAMCreate can restore it through runIdFrom.
        runId?.let { outState.putRunId(it) }
    }

    @Composable
    private fun MicroAppContent(
        modulePartId: String,
        appId: AppId?,
        organizationId: String?,
        statusBarColor: Int?,
        view: ComposeView,
        url: String,
    ) {
        // Null means the native-or-web decision is still pending. Because the state is remembered,
        // it is lost when the composition is recreated, and the effect then decides again.
        val connectionState = remember { mutableStateOf<ConnectionState?>(null) }

        // Example: with the flag on, app id "a" and organization "o", the result is True(a, o). If
        // the flag is off or either id is missing, the result is False.
        LaunchedEffect(modulePartId) {
            val nativeEnabled = featureManager.isEnabled(Feature.MICRO_APP_NATIVE)
            connectionState.value = if (nativeEnabled && appId != null && organizationId != null) {
                ConnectionState.True(appId = appId, organizationId = organizationId)
            } else {
                ConnectionState.False
            }
        }

        when (val state = connectionState.value) {
            is ConnectionState.True -> {
                val renderer = microAppRenderer
                val statusBarColorCompose = statusBarColor?.let { androidx.compose.ui.graphics.Color(it) }
                    ?: colorResource(Colors.micro_app_status_bar)
                val tenantId = TenantId(state.organizationId)
                val appIdValue = state.appId.value
                val launcher = MicroAppRunScope(modulePartId)
                // Height reports from the renderer are ignored.
                val onHeightChanged: (Int) -> Unit = { }
                // Links opened from the micro app go through openUrl with the organization id from
                // the launch intent.
                val onOpenLink: (link: String) -> Unit = { link ->
                    openUrl(link, organizationId, view)
                }
                val onClose: () -> Unit = { finish() }

                renderer.MicroApp(
                    tenantId,
                    appIdValue,
                    launcher,
                    false,
                    onHeightChanged,
                    onOpenLink,
                    connectorLauncher,
                    statusBarColorCompose,
                    onClose,
                )
            }

            // Web fallback: the same URL opens as a web page, and this activity finishes so that
            // only the web page remains.
            ConnectionState.False -> {
                startActivity(
                    WebpagesActivity.intentFor(
                        context = this,
                        analyticsScreenName = AnalyticsScreen.NONE,
                        url = url,
                    ),
                )
                finish()
            }

            // The feature check has not finished yet, so nothing is shown.
            null -> Unit
        }
    }

    private fun openUrl(
        url: String,
        organizationId: String?,
        view: ComposeView,
    ) {
        // The resolved target, the raw URL, the organization id and the view's context all go to
        // the launcher, which decides how to open the link.
        val linkTarget = linkResolver.resolve(url)
        calviNorIntents.openWebLinkInContext(url, linkTarget, organizationId, view.context, ResourceIds2.defaultLinkResource)
    }

    /**
     * True carries non-null ids, so the native branch needs no further null checks.
     */
    private sealed class ConnectionState {
        /** Native rendering is enabled and both the app and the organization ids are known */
        data class True(val appId: AppId, val organizationId: String) : ConnectionState()

        /** The micro-app is opened as a web page instead */
        data object False : ConnectionState()
    }

    companion object {

        /**
         * A missing extra gives null, and that forces the web fallback.
         */
        private fun Intent.readAppId(): AppId? = getStringExtra(ARG_APP_ID)?.let(::AppId)

        private fun Intent.readOrgId(): String? = getStringExtra(ARG_ORGANIZATION_ID)

        @Suppress("ktlint:standard:function-naming")
        private fun Bundle.runIdFrom(): String? = getString(ARG_RUN_ID)

        @Suppress("ktlint:standard:function-naming")
        private fun Bundle.putRunId(modulePartId: String) {
            putString(ARG_RUN_ID, modulePartId)
        }

        @Suppress("ktlint:standard:function-naming")
        fun Intent.urlFrom(): String? = getStringExtra(ARG_URL)

        /**
         * Create an [Intent] for the micro-app activity
         */
        fun createIntent(
            context: Context,
            microAppLink: LinkTarget.MicroAppLink,
            organizationId: String?,
        ) = Intent(context, MicroAppActivity::class.java).apply {
            // Written under the same keys that readAppId, readOrgId and urlFrom read back. The
            // organization id may be null.
            putExtra(ARG_URL, microAppLink.url)
            putExtra(ARG_APP_ID, microAppLink.appId.value)
            putExtra(ARG_ORGANIZATION_ID, organizationId)
        }
    }
}

/**
 * The run id key is used only in the saved-state bundle. The other keys are used only in the
 * launch intent.
 */
private val argPrefix = "arg:"
private val ARG_RUN_ID = "${argPrefix}run_id"
private val ARG_URL = "${argPrefix}url"
private val ARG_APP_ID = "${argPrefix}app_id"
private val ARG_ORGANIZATION_ID = "${argPrefix}org_id"
