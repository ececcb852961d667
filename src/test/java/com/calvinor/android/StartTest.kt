package com.calvinor.android

import android.app.job.JobScheduler
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import app.account.model.OwnerConfig
import app.owner.db.AccountType
import com.calvinor.android.content.AppPreferences
import com.microsoft.intune.mam.client.app.MAMComponents
import com.microsoft.intune.mam.client.notification.MAMNotificationReceiverRegistry
import com.microsoft.intune.mam.policy.notification.MAMNotification
import com.microsoft.intune.mam.policy.notification.MAMNotificationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The application as Android starts it from the manifest: each step of its onMAMCreate has had its
 * effect.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val app: CalviNorApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun eachStepOfTheStartHasItsEffect() {
        assertEquals(6506, AppPreferences(app).getInt(AppPreferences.Keys.VERSION, 0))
        val jobs = app.getSystemService(JobScheduler::class.java).allPendingJobs.map { it.id }
        assertTrue(jobs.containsAll(listOf(6000, 7000)))
        // The theme from resources: a light one, applied through the theme host.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(app.chatServiceProvider.liveState.value)
    }

    @Test
    fun aWipeFromDeviceManagementLogsTheOwnerOut() {
        app.ownerLocalDataSource.trigger(
            OwnerConfig(
                OwnerConfig.User("u-ada", AccountType.INTERNAL, false, "ada@northwind.example", true, false, "Ada",
                    "Ada Lovelace", "Lovelace", "en", null, true, null, null, null),
                OwnerConfig.Tenant("org-northwind", null, null, null, false, null, null, "Northwind Traders",
                    "northwind", null, null, null, null, null, null, null),
            ),
        )
        assertNotNull(app.ownerLocalDataSource.state)

        MAMComponents.get(MAMNotificationReceiverRegistry::class.java)
            .send(MAMNotification(MAMNotificationType.WIPE_USER_DATA))

        assertNull(app.ownerLocalDataSource.state)
    }
}
