/*
 * Starts the real application class under Robolectric with native graphics and a fixed screen
 * size, and checks what its startup left behind: a stored version, pending jobs, night mode, a
 * notification channel and chat state. BackendStandIn is started before each test and closed after
 * it, with the app's endpoints pointed at it. Other tests feed owner configs into the owner data
 * source and check how the dynamic theme and a device-management wipe respond. The launcher test
 * follows each activity that gets started until none is left.
 */
package com.calvinor.android

import android.app.Activity
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.graphics.Color
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import backend.startStandInFor
import app.account.model.OwnerConfig
import app.owner.db.AccountType
import app.owner.db.Customization
import com.calvinor.android.content.AppPreferences
import com.microsoft.intune.mam.client.app.MAMComponents
import com.microsoft.intune.mam.client.notification.MAMNotificationReceiverRegistry
import com.microsoft.intune.mam.policy.notification.MAMNotification
import com.microsoft.intune.mam.policy.notification.MAMNotificationType
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app as Android starts it: the application from the manifest, each step of its onMAMCreate
 * having had its effect, then its launcher activity against the backend stand-in. README's start
 * command runs launcherShowsItsScreen: it writes target/start.png, a picture of the screen that
 * shows, and prints that screen's view tree.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartTest {

    private val app: CalviNorApplication = ApplicationProvider.getApplicationContext()
    private lateinit var backend: BackendStandIn

    @Before
    fun startBackend() {
        backend = startStandInFor(app)
    }

    @After
    fun stopBackend() {
        // Runs after each test even when it fails, so no server outlives its test.
        backend.close()
    }

    @Test
    fun eachStepOfTheStartHasItsEffect() {
        // The stored version is expected to be 6506 once startup has run; 0 is only the fallback
        // for a missing key.
        assertEquals(6506, AppPreferences(app).getInt(AppPreferences.Keys.VERSION, 0))
        val jobs = app.getSystemService(JobScheduler::class.java).allPendingJobs.map { it.id }
        // containsAll allows other pending jobs besides ids 6000 and 7000.
        assertTrue(jobs.containsAll(listOf(6000, 7000)))
        // The theme from resources: a light one, applied through the theme host.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        // The initializers: the chat's notification channel.
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("channel_id_chat"))
        // Runs the main-looper work queued during startup before the chat service provider's state
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(app.chatServiceProvider.liveState.value)
    }

    /**
     * Builds an owner for one fixed user and tenant; only the tenant's customization varies
     * between calls.
     */
    private fun owner(customization: Customization?) = OwnerConfig(
        OwnerConfig.User("u-ada", AccountType.INTERNAL, false, "ada@northwind.example", true, false, "Ada",
            "Ada Lovelace", "Lovelace", "en", null, true, null, null, null),
        OwnerConfig.Tenant("org-northwind", null, customization, null, false, null, null, "Northwind Traders",
            "northwind", null, null, null, null, null, null, null),
    )

    @Test
    fun theOrganisationsBrandingRebuildsTheTheme() {
        // Captured before any owner is set, to compare against once the owner is cleared.
        val fromResources = app.dynamicTheme.config.value!!
        app.ownerLocalDataSource.trigger(owner(Customization("#003366", null)))
        shadowOf(Looper.getMainLooper()).idle()
        // The customization's color becomes primaryColor, while brandingActive stays false for
        // this owner.
        assertEquals(Color.parseColor("#003366"), app.dynamicTheme.config.value!!.primaryColor)
        assertFalse(app.dynamicTheme.config.value!!.brandingActive)

        // Signed out, the theme from resources comes back.
        app.ownerLocalDataSource.trigger(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(fromResources, app.dynamicTheme.config.value)
    }

    @Test
    fun aWipeFromDeviceManagementLogsTheOwnerOut() {
        // An owner has to be present first, so the wipe has something to clear.
        app.ownerLocalDataSource.trigger(owner(null))
        assertNotNull(app.ownerLocalDataSource.state)

        // The wipe is sent as a MAM notification through the registry, and the owner state is
        // expected to be null as soon as send returns.
        MAMComponents.get(MAMNotificationReceiverRegistry::class.java)
            .send(MAMNotification(MAMNotificationType.WIPE_USER_DATA))

        assertNull(app.ownerLocalDataSource.state)
    }

    @Test
    fun launcherShowsItsScreen() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Starts the launcher activity that the package manager names for this package.
        var activity = start(launch)
        // Follow the screens the launcher hands on to, as Android would start them.
        while (true) {
            // Each started activity may start another; the loop starts each next one until
            // nextStartedActivity is null, which leaves activity holding the last screen.
            activity = start(shadowOf(activity).nextStartedActivity ?: break)
        }
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        // A zero width or height would make createBitmap throw, so the laid-out size is checked
        // first.
        assertTrue(root.width > 0 && root.height > 0)
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        File("target").mkdirs()
        // Quality 100 has no effect for PNG, which is lossless.
        File("target/start.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${activity.javaClass.name} (picture: target/start.png)")
        print(root, "")
    }

    /**
     * Loads the activity class named by the intent's component and runs it through Robolectric's
     * setup with that intent, which takes it to resumed and visible.
     */
    private fun start(intent: android.content.Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun print(view: View, indent: String) {
        // Resource names are looked up only for views with an id; runCatching covers ids with no
        // entry name, which then print without one.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
        // Views that are INVISIBLE or GONE are marked hidden, but they and their children are
        // still printed.
        val shown = if (view.visibility == View.VISIBLE) "" else " (hidden)"
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}$shown")
        // Children print two spaces deeper, depth first in child order.
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it), "$indent  ") }
    }
}
