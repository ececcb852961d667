/*
 * Sends system broadcasts to the application and checks what the manifest's receivers do with
 * them, under HomeTestApplication with a HomeStandIn made before each test and closed after. A
 * locale change creates the chat notification channel even when signed out. A locale change or a
 * package replacement schedules the registration job only once someone is signed in. The job is
 * checked by its id and by the service class it runs.
 */
package com.calvinor.android.content

import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.features.notification.RegistrationService
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The system's broadcasts as the manifest's receivers take them: a new language, a new version of
 * the app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class SystemBroadcastReceiversTest {

    private val application: HomeTestApplication = ApplicationProvider.getApplicationContext()
    private lateinit var home: HomeStandIn
    /**
     * Getters, so each use asks the application for the service anew.
     */
    private val jobs get() = application.getSystemService(JobScheduler::class.java)
    private val notificationManager get() = application.getSystemService(NotificationManager::class.java)

    @Before
    fun startStandIn() {
        home = HomeStandIn(application)
    }

    @After
    fun close() = home.close()

    @Test
    fun newLanguageMakesTheChannelsAgainAndRegistersTheSignedInDevice() {
        // Checked before any broadcast, so the channel can only have come from the receiver.
        assertNull(notificationManager.getNotificationChannel("channel_id_chat"))

        // Signed out, only the channels are made.
        broadcast(Intent.ACTION_LOCALE_CHANGED)
        assertNotNull(notificationManager.getNotificationChannel("channel_id_chat"))
        // While signed out, no registration job is pending.
        assertNull(jobs.getPendingJob(REGISTRATION_JOB))

        home.signIn()
        broadcast(Intent.ACTION_LOCALE_CHANGED)
        // After sign-in, the same broadcast schedules the job to run RegistrationService.
        assertEquals(RegistrationService::class.java.name, jobs.getPendingJob(REGISTRATION_JOB).service.className)
    }

    @Test
    fun newVersionRegistersTheSignedInDevice() {
        broadcast(Intent.ACTION_MY_PACKAGE_REPLACED)
        // The package-replaced broadcast leaves no registration job while signed out.
        assertNull(jobs.getPendingJob(REGISTRATION_JOB))

        home.signIn()
        broadcast(Intent.ACTION_MY_PACKAGE_REPLACED)
        // Once signed in, the package-replaced broadcast schedules the job under the same id as
        // the locale change.
        assertEquals(RegistrationService::class.java.name, jobs.getPendingJob(REGISTRATION_JOB).service.className)
    }

    private fun broadcast(action: String) {
        // Receivers run on the main looper, so it is idled for them to finish before any
        // assertion.
        application.sendBroadcast(Intent(action))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private companion object {
        /** The job id RegistrationLauncher enqueues the registration under. */
        const val REGISTRATION_JOB = 1000
    }
}
