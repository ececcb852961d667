/*
 * Bootstraps the application process: onMAMCreate runs a fixed sequence of setup steps over
 * injected collaborators, then keeps the shared DynamicTheme in step with branding. Theme state
 * lives in dynamicTheme and currentConfig. initTheme builds a theme from resources. applyTheme
 * swaps in branding colors only when the incoming branding theme differs from currentConfig, and
 * falls back to initTheme when it becomes null. WorkManager reads its configuration from this
 * class, so workerFactory must be injected before WorkManager first asks for it.
 */
package com.calvinor.android

import app.account.AccountScreen
import app.account.SessionHandler
import com.calvinor.android.features.base.InitCoreMobileConfigurationService
import com.calvinor.android.features.base.InitMobileConfigurationService
import mn.ConfigurationRequest
import mn.CoreConfigurationRequest
import analytics.AnalyticsScheduler
import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.work.Configuration
import brand.Branding
import branding.BrandingUseCase
import chat.ChatServiceProvider
import com.calvinor.android.content.AppPreferences
import common.ErrorReporter
import common.noop
import community.AppConfig
import core.Bools
import core.Colors
import core.ExternalLink
import enrollment.EnrollmentCallbacks
import features.FeaturesManager
import javax.inject.Inject
import monitoring.ErrorMonitor
import monitoring.ErrorReporting
import startup.Initializers
import styling.ThemeController
import styling.ThemeFactory
import theme.DynamicTheme
import theme.ThemeConfig
import theme.ThemeHost
import work.AppWorkerFactory

class CalviNorApplication :
    ExternalLink(),
    ThemeHost,
    Configuration.Provider {

    companion object {
        /**
         * Holds the application object, set in init when the process creates it, and null before
         * that.
         */
        private var instance: Application? = null
    }

    init {
        instance = this
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    val dynamicTheme = DynamicTheme()
    /**
     * Last branding theme applied; null means the resource-based theme from initTheme is in use,
     * and applyTheme compares against this value.
     */
    private var currentConfig: Branding.Theme? = null

    @Inject
    lateinit var ownerLocalDataSource: AccountScreen
    @Inject
    lateinit var appConfig: AppConfig

    @Inject
    lateinit var analyticsScheduler: AnalyticsScheduler

    @Inject
    lateinit var featuresManager: FeaturesManager

    @Inject
    lateinit var sessionHandler: SessionHandler

    @Inject
    lateinit var brandingUseCase: BrandingUseCase

    @Inject
    lateinit var initializers: Initializers

    @Inject
    lateinit var chatServiceProvider: ChatServiceProvider

    @Inject
    lateinit var intuneManager: EnrollmentCallbacks

    @Inject
    lateinit var monitor: ErrorMonitor

    @Inject
    lateinit var workerFactory: AppWorkerFactory

    /**
     * Builds a fresh Configuration on every read; reading it before injection throws
     * UninitializedPropertyAccessException because workerFactory is lateinit.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    private val themeController = ThemeController()

    override fun applyThemeConfig(config: ThemeConfig) {
        themeController.applyConfig(config)
    }

    /**
     * initTheme must fill dynamicTheme and clear currentConfig before registerTheme and
     * observeBranding, so the first branding value is compared against a known state; every
     * lateinit field used below must already be injected.
     */
    override fun onMAMCreate() {
        super.onMAMCreate()
        initLogging()
        initPreferences()
        initTheme()
        registerTheme(dynamicTheme, this)
        startAnalytics()
        initFeatures()
        observeBranding()
        setupIntune()
        initializers.initialize()
        ErrorReporting.install(monitor)
        chatServiceProvider.start()
    }

    fun registerTheme(dynamicTheme: DynamicTheme, themed: Application) {
        themeController.register(dynamicTheme, themed)
    }

    private fun initLogging() {
        ErrorReporter.initialize()
        ErrorReporter.setOwnerSource(ownerLocalDataSource)
    }

    private fun initTheme() {
        currentConfig = null
        dynamicTheme.update(
            ThemeFactory.create(
                this,
                resources.getBoolean(Bools.nightMode),
                ContextCompat.getColor(this, Colors.primary),
                resources.getBoolean(Bools.brandingActive),
            ),
        )
    }

    private fun initFeatures() {
        featuresManager.load()
        InitMobileConfigurationService.startInitService(this, ConfigurationRequest.InitOrDefault)
        InitCoreMobileConfigurationService.startInitCoreService(this, CoreConfigurationRequest.InitCoreOrDefault)
    }

    private fun observeBranding() {
        // observeForever has no lifecycle owner, so the observer stays registered for the life of
        // the process and every branding emission reaches applyBranding.
        brandingUseCase
            .branding
            .observeForever { branding -> applyBranding(branding) }
    }

    private fun setupIntune() {
        intuneManager.setWipeListener(
            object : EnrollmentCallbacks.WipeListener {
                // A wipe signal is handled the same way as a user sign-out.
                override fun onWipe() {
                    sessionHandler.onSignOut()
                }
            },
        )
    }

    private fun applyTheme(theme: Branding.Theme?) {
        // Example: currentConfig is null and theme T arrives, so T is stored and applied with its
        // own isDark and colors and brandingActive false; T again compares equal and does nothing;
        // then null differs from T, so initTheme restores resource values and resets currentConfig
        // to null.
        if (theme != currentConfig) {
            if (theme == null) {
                initTheme()
            } else {
                currentConfig = theme
                dynamicTheme.update(
                    ThemeFactory.create(
                        this,
                        theme.isDark,
                        theme.colors,
                        false,
                    ),
                )
            }
        } else {
            noop()
        }
    }

    private fun startAnalytics() {
        analyticsScheduler.schedule()
    }

    private fun initPreferences() {
        val preferences = AppPreferences(this)
        // The version key is written only when it is missing or zero, so a stored non-zero value
        // is never overwritten here.
        if (preferences.getInt(AppPreferences.Keys.VERSION, 0) == 0) {
            preferences.edit().putInt(AppPreferences.Keys.VERSION, 6506).apply()
        }
    }

    private fun applyBranding(branding: Branding?) {
        applyTheme(branding?.theme)
    }
}
