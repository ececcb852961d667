/*
 * Hosts the sign-in flow for one social network and turns its outcome into an activity result for
 * the caller. At creation it reads the network id from the launch intent and starts the shared
 * view model with the current user's id and that network. It attaches the web sign-in fragment
 * once and then listens to the view model's states, finishing on a completed, cancelled or failed
 * state. Back presses and the toolbar's up action do not close the screen directly: both send a
 * Back action to the view model. A failure returns a custom result code with the error message as
 * an extra.
 */
package com.calvinor.android.features.socialadvocacy.ui.signin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import analytics.SignInCompleted
import analytics.SignInStarted
import dagger.hilt.android.AndroidEntryPoint
import signinmodel.SignInAction
import signinmodel.SignInState
import socialnetwork.SocialNetwork
import socialsignin.SocialNetworkSignInViewModel

/**
 * This activity hosts the sign in to a social advocacy network and reports its result to the caller.
 */
@AndroidEntryPoint
class SocialNetworkSignInActivity : Hilt_SocialNetworkSignInActivity() {

    /**
     * Shared with SocialNetworkSignInFragment, which gets the same instance through
     * activityViewModels.
     */
    private val viewModel: SocialNetworkSignInViewModel by viewModels()

    private fun dispatchState(state: SignInState) {
        handleState(state)
    }

    /**
     * Only the terminal states are handled here. Loading and LoadUrl fall into else and are
     * rendered by the fragment.
     */
    private fun handleState(state: SignInState) = when (state) {
        SignInState.Completed -> {
            setResult(RESULT_OK)
            eventTracker.trackPublicEvent(SignInCompleted)
            finish()
        }

        SignInState.Cancelled -> {
            setResult(RESULT_CANCELED)
            finish()
        }

        is SignInState.Failed -> {
            // The caller reads the message back using the key exposed as errorMessage.
            val data = Intent().apply {
                putExtra(EXTRA_ERROR_MESSAGE, state.errorMessage)
            }
            setResult(RESULT_SIGN_IN_FAILED, data)
            finish()
        }

        else -> Unit
    }

    override fun isNavigationEnabled() = false

    /**
     * Back presses are routed to the view model instead of closing the screen directly.
     */
    override fun handleBackPress(): Boolean {
        // Returning true marks the press as consumed, so the activity only finishes when
        // handleState receives a terminal state.
        viewModel.dispatch(SignInAction.Back)
        return true
    }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        // The extra must be present and must equal the id of a SocialNetwork value; requireNotNull
        // and first both throw otherwise. For example, a null id passed to createIntent fails
        // here.
        val socialNetwork = requireNotNull(intent.getStringExtra(EXTRA_SOCIAL_NETWORK_ID)).let { socialNetworkId ->
            SocialNetwork.values().first { it.id == socialNetworkId }
        }

        // Observation is tied to this activity's lifecycle.
        viewModel.state.observe(this, ::dispatchState)
        viewModel.dispatch(
            SignInAction.Start(this.getUserAccount().user.id, socialNetwork),
        )

        // The tag lookup keeps a fragment restored by the fragment manager after recreation from
        // being added a second time.
        if ((supportFragmentManager.findFragmentByTag("frag:fragment_sign_in") as SocialNetworkSignInFragment?) == null) {
            val webViewFragment = SocialNetworkSignInFragment()
            supportFragmentManager.beginTransaction()
                .add(
                    app.resources.R.id.lumsContainer,
                    webViewFragment,
                    "frag:fragment_sign_in",
                )
                .commit()
        }
        eventTracker.trackPublicEvent(SignInStarted)
    }

    override fun onSupportNavigateUp(): Boolean {
        viewModel.dispatch(SignInAction.Back)
        return false
    }

    companion object {
        private const val RESULT_SIGN_IN_FAILED = 190419

        private const val EXTRA_SOCIAL_NETWORK_ID = "com.hm.thecircle.extra.socialNetworkId"
        private const val EXTRA_ERROR_MESSAGE = "com.hm.thecircle.extra.errorMessage"

        /**
         * socialNetworkId is accepted as nullable, but onMAMCreate requires a non-null id that
         * matches a SocialNetwork.
         */
        fun createIntent(
            context: Context,
            socialNetworkId: String?,
        ): Intent {
            return Intent(context, SocialNetworkSignInActivity::class.java).apply {
                putExtra(EXTRA_SOCIAL_NETWORK_ID, socialNetworkId)
            }
        }

        /**
         * Returns the extra key, not a message; callers use it to read the failure message from
         * the result intent.
         */
        val errorMessage: String
            get() = EXTRA_ERROR_MESSAGE
    }
}
