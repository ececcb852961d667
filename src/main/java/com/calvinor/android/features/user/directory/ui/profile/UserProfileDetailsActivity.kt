/*
 * Shows one user's profile details, driven by states from UserProfileDetailsViewModel. On create
 * it dispatches Start and observes states. handleState reacts to each new state by adding the
 * details fragment, opening the report screen, closing, or building a load request. submitReport
 * reads the user id and organization id from the current intent and either dispatches LoadUser or
 * falls back to the parent intent and finishes.
 */
package com.calvinor.android.features.user.directory.ui.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.report.ui.user.ReportUserActivity
import app.resources.Strings
import app.resources.ViewIds
import profileaction.UserProfileDetailsAction
import profiledetails.UserProfileDetailsViewModel
import profilemodel.UserDetailsRequest
import profilestate.LearningType

class UserProfileDetailsActivity : Hilt_UserProfileDetailsActivity() {

    private val viewModel by viewModels<UserProfileDetailsViewModel>()
    /**
     * Holds the last state handled, so a repeated emission of an equal state is ignored; it is
     * null until the first state arrives and again after the activity is recreated.
     */
    private var lastState: LearningType? = null

    /**
     * Read from the current intent on every access, so after onMAMNewIntent replaces the intent
     * these getters return the new extras.
     */
    private val userId
        get() = intent.getStringExtra(EXTRA_USER_ID)

    private val organizationId
        get() = intent.getStringExtra(EXTRA_ORGANIZATION_ID)

    override fun isUpNavigationEnabled() = true

    override fun getSupportParentActivityIntent(): Intent {
        // CLEAR_TOP brings an existing home instance to the front and removes the activities above
        // it, instead of stacking a new home on top.
        return HomeActivity.createIntent(this).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        // Defaults to false when the extra is absent; createIntent writes true unless told
        // otherwise.
        val fromApp = intent.getBooleanExtra(EXTRA_FROM_APP, false)
        viewModel.dispatch(UserProfileDetailsAction.Start(fromApp))
        viewModel.states().observe(this, Observer { handleState(it) })
    }

    override fun onMAMNewIntent(intent: Intent) {
        super.onMAMNewIntent(intent)
        // setIntent must come before submitReport, which reads the ids through the getters above.
        setIntent(intent)
        // With null, only the organization extra of the new intent can supply the organization id.
        submitReport(null)
    }

    private fun handleState(state: LearningType) {
        val previousState = lastState
        if (state == previousState) return

        this.lastState = state

        when (state) {
            is LearningType.Loaded -> {
                // Only add the fragment when entering the loaded state
                if (previousState !is LearningType.Loaded) {
                    val fragManager = supportFragmentManager
                    val fragmentContainerId = ViewIds.fragmentContainer
                    val fragmentTag = "frag:userProfileDetails"

                    // After recreation lastState is null again, but the fragment manager may
                    // already have restored the fragment, so the tag lookup keeps a second copy
                    // from being added.
                    if (fragManager.findFragmentByTag(fragmentTag) == null) {
                        val fragment = UserProfileDetailsFragment.newInstance()
                        fragManager.beginTransaction().add(fragmentContainerId, fragment, fragmentTag).commit()
                    }
                }
            }
            is LearningType.Error -> showErrorAndFinish()
            LearningType.Idle -> Unit // Do nothing
            is LearningType.ReportUser -> {
                startActivity(ReportUserActivity.createIntent(this, state.userId))
                viewModel.dispatch(UserProfileDetailsAction.ReportUserOpened)
            }
            is LearningType.Close -> {
                if (state.navigateBack) {
                    // navigateBack returns to the previous screen; otherwise the parent screen is
                    // opened explicitly and this activity finishes.
                    onBackPressed()
                } else {
                    startActivity(supportParentActivityIntent)
                    finish()
                }
            }
            is LearningType.LoadRequested -> submitReport(state.organizationId)
        }
    }

    private fun showErrorAndFinish() {
        Toast.makeText(this, resources.getString(Strings.errorLoadingProfile), Toast.LENGTH_SHORT).show()
        startActivity(supportParentActivityIntent)
        finish()
    }

    private fun submitReport(reportedUserId: String?) {
        // The intent extra takes precedence and the argument is only a fallback; for example, with
        // user extra "u1", no organization extra and argument "o9", the request is
        // UserDetailsRequest("u1", "o9").
        val orgId = organizationId ?: reportedUserId
        val uId = userId

        // Blank strings are treated the same as missing ones.
        if (uId == null || uId.isBlank() || orgId == null || orgId.isBlank()) {
            // Missing Organization ID or User ID
            startActivity(supportParentActivityIntent)
            finish()
        } else {
            val input = UserDetailsRequest(uId, orgId)
            viewModel.dispatch(UserProfileDetailsAction.LoadUser(input))
        }
    }

    companion object {
        private const val EXTRA_FROM_APP = "com.hm.thecircle.extra.FROM_APP"
        private const val EXTRA_USER_ID = "com.hm.thecircle.extra.USER_ID"
        private const val EXTRA_ORGANIZATION_ID = "com.hm.thecircle.extra.ORGANIZATION_ID"

        /**
         * Create the [Intent] needed to start this [Activity].
         * @param context  the context needed to launch this Activity
         * @param userId  the id of the user we want to display the details of
         * @param organizationId  the organization id needed to get the correct details when a user
         * belongs to several organizations
         * @return the [Intent] needed to launch this Activity
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            userId: String,
            organizationId: String? = null,
            fromApp: Boolean = true,
        ): Intent = Intent(context, UserProfileDetailsActivity::class.java)
            .putExtra(EXTRA_FROM_APP, fromApp)
            .putExtra(EXTRA_USER_ID, userId)
            .putExtra(EXTRA_ORGANIZATION_ID, organizationId)
    }
}
