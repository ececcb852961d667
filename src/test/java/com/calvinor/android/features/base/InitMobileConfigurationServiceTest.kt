package com.calvinor.android.features.base

import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.test.core.app.ApplicationProvider
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The configuration services, started once an owner signs in, load the signed-in owner's mobile
 * configuration of the app from the backend stand-in and keep it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class InitMobileConfigurationServiceTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    private lateinit var home: HomeStandIn

    @Before
    fun start() {
        home = HomeStandIn(app)
    }

    @After
    fun stop() {
        home.close()
    }

    @Test
    fun theSignedInOwnersConfigurationIsStored() {
        home.signIn()
        handleWork(Robolectric.buildService(InitMobileConfigurationService::class.java).create().get())

        assertEquals(mapOf("homeTab" to "feed", "chatEnabled" to "true"), app.component.mobileConfigurationUseCase.configuration.value)
    }

    @Test
    fun theCoreServiceStoresItThroughTheCoreUseCase() {
        home.signIn()
        handleWork(Robolectric.buildService(InitCoreMobileConfigurationService::class.java).create().get())

        assertEquals("feed", app.component.mobileConfigurationUseCase.configuration.value?.get("homeTab"))
    }

    /** Runs the work as JobIntentService runs it on its worker thread. */
    private fun handleWork(service: JobIntentService) {
        JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            .invoke(service, Intent())
    }
}
