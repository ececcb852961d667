/*
 * Long-presses the Tools directory in the app directory to make a shortcut, then launches the
 * shortcut's intent. That intent starts ManageShortcutsActivity, which starts the app directory
 * exactly once with the directory's id in its parameters and then finishes. The directory screen
 * opened from that intent titles itself with the shortcut's name. A second test reads the
 * platform's pinned shortcuts after the same long press.
 */
package com.calvinor.android.features.shortcut

import android.content.pm.ShortcutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.features.app.directory.AppDirectoryActivity
import com.calvinor.android.R
import com.calvinor.android.widget.CalviNorToolbar
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.activityOf
import homescreen.destroyAndIdle
import homescreen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import viewmodel.ComponentFactoryKt

/**
 * A long press on a directory of the app directory adds a home-screen shortcut; the shortcut opens
 * the app directory at that directory, under its name, through ManageShortcutsActivity, which then closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class ManageShortcutsActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun directoryShortcutOpensTheDirectory() {
        // Runs in its own activity scenario, which is closed before the shortcut is read.
        longPressTools()
        // Looks among dynamic and pinned shortcuts together; the id is the directory's id with a
        // directory prefix.
        val shortcut = ShortcutManagerCompat.getShortcuts(app, ShortcutManagerCompat.FLAG_MATCH_DYNAMIC or ShortcutManagerCompat.FLAG_MATCH_PINNED).single { it.id == "directory:dir-tools" }
        assertEquals("Tools", shortcut.shortLabel.toString())

        val controller = Robolectric.buildActivity(ManageShortcutsActivity::class.java, shortcut.intent).setup()
        val activity = controller.get()
        // The activity finishes on its own once it has handled the shortcut.
        waitFor { activity.isFinishing }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(AppDirectoryActivity::class.java.name, opened.component?.className)
        // The typed getParcelableExtra overload is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        val params = opened.getParcelableExtra<ComponentFactoryKt>("arg:params")
        assertEquals("dir-tools", params?.directoryId)
        // Opened once: the handled navigation is dismissed.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
        // Destroys the controller and idles before the directory screen is launched.
        controller.destroyAndIdle()

        // The directory opens titled with the name the shortcut was made with.
        ActivityScenario.launch<AppDirectoryActivity>(opened).use { directory ->
            val toolbar = activityOf(directory).findViewById<CalviNorToolbar>(R.id.toolbar)
            // The title is polled until it reads Tools.
            waitFor { toolbar.title?.toString() == "Tools" }
        }
    }

    @Test
    fun aLongPressedDirectoryIsPinnedToTheHomeScreen() {
        longPressTools()
        val pinned = app.getSystemService(ShortcutManager::class.java).pinnedShortcuts
        // Exactly this one shortcut is pinned.
        assertEquals(listOf("directory:dir-tools"), pinned.map { it.id })
    }

    /** Long-presses the "Tools" directory of the app directory. */
    private fun longPressTools() {
        ActivityScenario.launch<AppDirectoryActivity>(AppDirectoryActivity.createIntent(app)).use { scenario ->
            scenario.onActivity { activity ->
                waitFor { rowOf(activity.window.decorView, "Tools") != null }
                // The lookup is repeated because waitFor does not keep its result; the long press
                // goes to the row, not to the text.
                rowOf(activity.window.decorView, "Tools")!!.performLongClick()
            }
        }
    }

    /**
     * Searches depth first and returns the parent of the first shown TextView whose text is
     * exactly this, or null if there is none; that parent is cast to View.
     */
    private fun rowOf(view: View, text: String): View? =
        if (view is TextView && view.isShown && view.text.toString() == text) view.parent as View
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { rowOf(group.getChildAt(it), text) } }
}
