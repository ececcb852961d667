package com.calvinor.android.features.socialadvocacy.ui.signin

import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import analytics.TrackingManager
import app.account.model.OwnerConfig

/**
 * The base of the social-network sign-in: its content is the container of its fragment; back goes
 * to handleBackPress; the owner's account and the event tracker come from the app component, whose
 * factory builds its view models.
 */
abstract class Hilt_SocialNetworkSignInActivity : core.InjectedActivity<SocialNetworkSignInActivity>() {

    private val component get() = (application as core.ExternalLink).component

    protected val eventTracker: TrackingManager get() = component.trackingManager

    /** The signed-in owner's account. */
    protected fun getUserAccount(): OwnerConfig = checkNotNull(component.ownerLocalDataSource.getState())

    /** Whether the toolbar shows its up button. */
    open fun isNavigationEnabled(): Boolean = true

    /** Handles back; false lets the screen close. */
    open fun handleBackPress(): Boolean = false

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        setContentView(FrameLayout(this).apply { id = app.resources.R.id.lumsContainer })
        supportActionBar?.setDisplayHomeAsUpEnabled(isNavigationEnabled())
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!handleBackPress()) {
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        })
        super.onMAMCreate(savedInstanceState)
    }
}
