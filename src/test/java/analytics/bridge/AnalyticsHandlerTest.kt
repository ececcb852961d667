/*
 * Exercises AnalyticsHandler and AnalyticsEventRouter with a reflection proxy for
 * AnalyticsConnector and a Provider whose availability is fired by hand. The handler's eventSink
 * and its breadcrumb registration are used both before and after the connector becomes available.
 * The tests pin which events reach the connector, under which origin, and which messages reach
 * breadcrumb handlers. The companion's message builds the bundle a listener receives: a "name"
 * plus "params" carrying the origin under "_o".
 */
package analytics.bridge

import android.os.Bundle
import analytics.provider.AnalyticsProvider
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AnalyticsHandlerTest {

    /** A connector that takes listeners for the origins given, and reports back what is logged to "clx". */
    private class Connector(private val acceptedOrigins: Set<String>) {
        val listeners = mutableMapOf<String, AnalyticsConnector.AnalyticsConnectorListener>()
        val logged = mutableListOf<String>()

        /**
         * Only registerAnalyticsConnectorListener and logEvent do anything; every other method
         * returns null.
         */
        val connector = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsConnector::class.java)) { _, method, args ->
            when (method.name) {
                "registerAnalyticsConnectorListener" -> {
                    val origin = args[0] as String
                    // A null handle stands for a refused registration, and no listener is kept for
                    // that origin.
                    if (origin !in acceptedOrigins) {
                        null
                    } else {
                        listeners[origin] = args[1] as AnalyticsConnector.AnalyticsConnectorListener
                        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsConnector.AnalyticsConnectorHandle::class.java)) { _, _, _ -> null }
                    }
                }
                "logEvent" -> {
                    logged += "${args[0]}:${args[1]}"
                    // Each logged event is echoed to the first registered listener as a message
                    // with the logging origin. A handler that listens can therefore see its own
                    // events come back.
                    listeners.values.firstOrNull()?.onMessageTriggered(1, message(args[1] as String, args[0] as String))
                    null
                }
                else -> null
            }
        } as AnalyticsConnector
    }

    private class Provider : AnalyticsProvider {
        var handler: AnalyticsProvider.AvailabilityHandler? = null

        override fun addAvailabilityListener(handler: AnalyticsProvider.AvailabilityHandler) {
            this.handler = handler
        }

        /**
         * Gives the handler that was registered a lambda yielding the connector. The !! fails if
         * addAvailabilityListener was never called.
         */
        fun makeAvailable(connector: AnalyticsConnector) = handler!!.onAvailable { connector }
    }

    @Test
    fun eventsAreDroppedUntilTheConnectorIsAvailableThenLoggedWithTheCrashlyticsOrigin() {
        val provider = Provider()
        val handler = AnalyticsHandler(provider)
        val sink = handler.eventSink
        val connector = Connector(setOf("clx"))

        // This event is logged before availability, and only one "clx:_ae" is expected. So it must
        // be dropped, not buffered.
        sink.logEvent("_ae", Bundle())
        provider.makeAvailable(connector.connector)
        sink.logEvent("_ae", Bundle())

        // Each entry is origin:name, which shows "clx" is the origin the handler logs under.
        assertEquals(listOf("clx:_ae"), connector.logged)
    }

    @Test
    fun breadcrumbHandlersAddedBeforeTheConnectorHearOnlyOtherOriginsAfterIt() {
        val provider = Provider()
        val handler = AnalyticsHandler(provider)
        val breadcrumbs = mutableListOf<String>()
        // This handler is registered before any connector exists, so the handler has to keep it
        // until the connector arrives.
        handler.listenerRegistration.registerBreadcrumbHandler { breadcrumbs += it }
        // Only "crash" is accepted, so the handler's listener must be registered under that
        // origin; getValue below throws otherwise.
        val connector = Connector(setOf("crash"))

        provider.makeAvailable(connector.connector)
        val listener = connector.listeners.getValue("crash")
        // The message from origin "app" should become a breadcrumb. The one from "clx", the
        // handler's own logging origin, should not, which is why exactly one breadcrumb is
        // expected.
        listener.onMessageTriggered(1, message("screen_view", "app"))
        listener.onMessageTriggered(1, message("_ae", "clx"))

        assertEquals(1, breadcrumbs.size)
        // Only the prefix and the event name are pinned; the rest of the breadcrumb text is left
        // free.
        assertTrue(breadcrumbs.single(), breadcrumbs.single().startsWith("\$A\$:") && "screen_view" in breadcrumbs.single())
    }

    @Test
    fun theRouterIgnoresMessagesWithoutAName() {
        val router = AnalyticsEventRouter()
        val received = mutableListOf<String>()
        router.setDefaultListener(AnalyticsEventReceiver { name, _ -> received += name })

        // A null bundle and a bundle without "name" are both ignored, so only "login" reaches the
        // default listener.
        router.onMessageTriggered(1, null)
        router.onMessageTriggered(1, Bundle())
        router.onMessageTriggered(1, Bundle().apply { putString("name", "login") })

        assertEquals(listOf("login"), received)
    }

    private companion object {
        fun message(name: String, origin: String) = Bundle().apply {
            putString("name", name)
            putBundle("params", Bundle().apply { putString("_o", origin) })
        }
    }
}
