/*
 * Sends user-action and screen-view events to the Pendo SDK and ties its session to the current
 * owner. SDK calls and state changes run in a scope limited to a parallelism of one on the IO
 * dispatcher, so launched blocks run one at a time and the plain mutable fields are read and
 * written without locks. onOwnerChanged drives the state: turning the feature on sets up a session
 * for the owner, turning it off switches to an anonymous session, and trackPublicEvent sends
 * events only while enabled. Screen, private-event and item calls do nothing here.
 */
package analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import app.resources.ResourceIds2
import app.account.model.OwnerConfig
import app.core.DispatcherProvider
import common.ErrorReporter
import features.Feature
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import logging.Logger
import sdk.pendo.io.Pendo

class PendoTrackingManager(
    private val context: Context,
    private val debug: Boolean,
    dispatcherProvider: DispatcherProvider
) : TrackingManager {

    constructor(context: Context, dispatcherProvider: DispatcherProvider) : this(context, false, dispatcherProvider)

    @OptIn(ExperimentalCoroutinesApi::class)
    private val scope = CoroutineScope(dispatcherProvider.io.limitedParallelism(1))

    /**
     * Becomes true once the one-time SDK setup has run; later owners only start a new session.
     */
    private var initialized: Boolean = false
    /**
     * Holds the feature flag as last applied in onOwnerChanged, and trackPublicEvent reads it.
     */
    private var enabled: Boolean = false

    private var owner: OwnerConfig? = null
    /**
     * Added to every sent event under the appType key; nothing in this class changes it.
     */
    private var appType: String = LearningType.CUSTOM.value

    /**
     * Last screen view sent, used to drop an identical repeat.
     */
    private var currentEvent: TrackingEvent? = null

    private fun startAnonymousSession() {
        scope.launch {
            if (debug) Logger.withTag("PendoTrackingManager").debug("disablePendo")
            Pendo.startSession(
                null,
                null,
                null,
                null,
            )
        }
    }

    private fun initPendo(owner: OwnerConfig) {
        // Callers invoke this from inside a scope block, so this launch queues a further block
        // that runs after the current one finishes.
        scope.launch {
            // Super admins report the platform admin role; everyone else reports the basic role.
            val role = if (owner.user.isSuperAdmin) RoleType.PLATFORM_ADMIN.value else RoleType.BASIC.value
            // Example: tenant id t1 and user id u9 give visitor id t1_u9.
            val visitorId = owner.tenant.id + "_" + owner.user.id
            val accountId = owner.tenant.id
            val visitorData = mapOf("role" to role)
            val accountData = mapOf("name" to owner.tenant.name)
            // Only the first owner triggers SDK setup with the app key from resources before its
            // session starts.
            if (!initialized) {
                initialized = true
                if (debug) Logger.withTag("PendoTrackingManager").debug("initPendo initSDK")
                Pendo.setup(
                    context.applicationContext as Application,
                    context.getString(ResourceIds2.pendoAppKey),
                    null,
                    null,
                )
                Pendo.startSession(
                    visitorId,
                    accountId,
                    visitorData,
                    accountData,
                )
            } else {
                if (debug) Logger.withTag("PendoTrackingManager").debug("initPendo switchVisitor")
                Pendo.startSession(
                    visitorId,
                    accountId,
                    visitorData,
                    accountData,
                )
            }
            if (debug) Logger.withTag("PendoTrackingManager").info("initPendo visitorId=$visitorId")
            if (debug) Logger.withTag("PendoTrackingManager").info("initPendo accountId=$accountId")
            if (debug) Logger.withTag("PendoTrackingManager").info("initPendo visitorData=$visitorData")
            if (debug) Logger.withTag("PendoTrackingManager").info("initPendo accountData=$accountData")
        }
    }

    override fun onOwnerChanged(owner: OwnerConfig?) {
        // The previous owner is captured before the launch so the comparison inside uses the value
        // at call time.
        val previousOwner = this.owner
        this.owner = owner
        // The flag is read on the caller's thread, not inside the queued block.
        val isPendoEnabled = Feature.PENDO_ANALYTICS.isEnabled()
        if (debug) Logger.withTag("PendoTrackingManager").debug("configureOwner: isPendoEnabled=$isPendoEnabled")
        scope.launch {
            // A flip of the flag sets up or clears the session. While the flag stays on, a new
            // owner starts a new session.
            if (isPendoEnabled && enabled && owner != null && owner != previousOwner) {
                initPendo(owner)
            } else if (isPendoEnabled != enabled) {
                if (isPendoEnabled) {
                    enabled = true
                    // Turning the flag on requires a non-null owner, and checkNotNull throws
                    // inside the coroutine otherwise.
                    initPendo(checkNotNull(owner))
                } else {
                    enabled = false
                    // The SDK stays set up; owner changes are ignored until the flag turns on
                    // again.
                    startAnonymousSession()
                }
            }
        }
    }

    /**
     * Pendo receives nothing from screen, private-event or item calls.
     */
    override fun onActivityScreen(activity: Activity, screen: Screen, trackingSenderId: String) {
    }

    override fun trackPrivateEvent(privateEvent: Site) {
    }

    override fun trackPublicEvent(publicEvent: TrackingEvent) {
        // Invalid events are dropped on the caller's thread before any work is queued.
        if (!EventValidator.isValid(publicEvent)) {
            return
        }

        scope.launch {
            if (debug) Logger.withTag("PendoTrackingManager").debug("trackPublicEvent")
            if (debug) Logger.withTag("PendoTrackingManager").info("trackPublicEvent eventTag=${publicEvent.name}")
            if (debug) Logger.withTag("PendoTrackingManager").info("trackPublicEvent eventType=${publicEvent.category}")
            if (debug) Logger.withTag("PendoTrackingManager").info("trackPublicEvent parameters=${publicEvent.properties}")
            // A screen view equal to the last tracked one is not sent again
            val isSameEvent = currentEvent == publicEvent && publicEvent.category == EventType.SCREEN_VIEW

            // Only screen views replace currentEvent, so a user action between two identical
            // screen views does not let the second one through.
            if (enabled && !isSameEvent) {
                if (publicEvent.category == EventType.SCREEN_VIEW) {
                    currentEvent = publicEvent
                }
                when (publicEvent.category) {
                    // appType is merged last, so it overrides any appType key the event already
                    // carries.
                    EventType.SCREEN_VIEW, EventType.USER_ACTION -> Pendo.track(publicEvent.name, publicEvent.properties + ("appType" to appType))
                    // View events are reported as errors instead of being sent.
                    EventType.VIEW -> ErrorReporter.report("Event for looker only")
                }
            } else {
                if (debug) Logger.withTag("PendoTrackingManager").warn("trackPublicEvent ignored! Cause: isEnabled=$enabled isSameEvent=$isSameEvent")
            }
        }
    }

    override fun trackItem(trackable: Trackable, trackingSenderId: String) {
    }

}
