/*
 * Hosts the user-report screen around one view model. The intent carries the user id as an extra,
 * and the activity watches the view model's global state: Ready adds the report fragment once and
 * Closed finishes the activity. Up navigation only dispatches Back, so the screen closes only when
 * the view model reports Closed.
 */
package com.calvinor.android.features.report.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import app.resources.Layouts
import app.resources.ResourceIds
import event.ReportUserEvent
import livedata.observeChanges
import state.GlobalState
import viewmodel.ReportUserViewModel

class ReportUserActivity : Hilt_ReportUserActivity() {

    companion object IntentFactory {
        /**
         * The extra key must match the one read in renderState, where a missing id fails.
         */
        fun createIntent(context: Context, userId: String): Intent {
            return Intent(context, ReportUserActivity::class.java).apply {
                putExtra("com.hm.thecircle.extra.userId", userId)
            }
        }
    }

    /**
     * Activity-scoped instance, which the fragment also receives through activityViewModels, so
     * both observe the same globalState.
     */
    private val viewModel: ReportUserViewModel by viewModels()

    private var lastGlobalState: GlobalState? = null

    /**
     * Returns true without finishing; finishing waits for a Closed state.
     */
    override fun onSupportNavigateUp(): Boolean {
        viewModel.dispatch(ReportUserEvent.Back)
        return true
    }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        setContentView(Layouts.activityReportUser)
        // Observing after setContentView ensures the fragment container exists when Ready adds the
        // fragment.
        viewModel.globalState.observeChanges(this, ::handleGlobalState)
    }

    private fun handleGlobalState(globalState: GlobalState) {
        // Compares with equals, so a re-delivered state equal to the last rendered one is skipped.
        if (globalState != lastGlobalState) {
            lastGlobalState = globalState
            renderState(globalState)
        }
    }

    fun renderState(state: GlobalState) {
        when (state) {
            is GlobalState.Ready -> {
                // The tag lookup stops a second fragment being added when Ready is rendered again
                // or the fragment manager has restored the existing one.
                val fragment = supportFragmentManager.findFragmentByTag("frag:reportUser")
                if (fragment == null) {
                    // requireNotNull throws IllegalArgumentException if the activity was started
                    // without the userId extra.
                    val args = requireNotNull(intent.getStringExtra("com.hm.thecircle.extra.userId"))
                    supportFragmentManager.beginTransaction()
                        .add(ResourceIds.fragmentContainer, ReportUserFragment.newInstance(args), "frag:reportUser")
                        .commit()
                }
            }
            is GlobalState.Closed -> {
                finish()
            }
        }
    }
}
