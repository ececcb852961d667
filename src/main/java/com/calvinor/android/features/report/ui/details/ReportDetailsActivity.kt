/*
 * Hosts the report details screen. The activity is started with an intent carrying an entity
 * identifier, then observes the view model's state. On Content it adds a details fragment built
 * from that identifier, and on Close it finishes. Up navigation goes to the view model as a Back
 * event, so the screen closes only when the view model emits Close.
 */
package com.calvinor.android.features.report.ui.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.commit
import app.resources.Layouts
import app.resources.ResourceIds
import dagger.hilt.android.AndroidEntryPoint
import entity.EntityIdentifier
import event.Event
import observers.Observers
import state.ReportDetailsState
import viewmodel.ReportDetailsViewModel

@AndroidEntryPoint
class ReportDetailsActivity :
    Hilt_ReportDetailsActivity() {

    companion object {
        fun createIntent(
            context: Context,
            entityIdentifier: EntityIdentifier
        ): Intent =
            Intent(context, ReportDetailsActivity::class.java).apply {
                // This key must match the one read in renderState, or requireNotNull there throws.
                putExtra("com.hm.thecircle.extra.entityIdentifier", entityIdentifier)
            }
    }

    private val viewModel: ReportDetailsViewModel by viewModels()

    /**
     * Null until the first emission, so the first state is always rendered.
     */
    private var lastState: ReportDetailsState? = null

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        setContentView(Layouts.activity_report_details)

        Observers.observe(viewModel.state, this) { globalState ->
            // Only render when the state actually changed
            if (globalState != lastState) {
                lastState = globalState
                renderState(globalState)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returning true marks up navigation as handled even though nothing closes until Close
        // arrives.
        viewModel.onAction(Event.Back)
        return true
    }

    fun renderState(
        state: ReportDetailsState
    ) {
        when (state) {
            is ReportDetailsState.Content -> {
                // The tag check stops a second fragment from being added when Content repeats, or
                // after recreation restores the existing fragment.
                val fragment = supportFragmentManager.findFragmentByTag("frag:reportDetails")
                if (fragment == null) {
                    supportFragmentManager.commit {
                        add(
                            ResourceIds.report_details_container,
                            ReportDetailsFragment.create(
                                requireNotNull(
                                    intent.getParcelableExtra<EntityIdentifier>("com.hm.thecircle.extra.entityIdentifier")
                                )
                            ),
                            "frag:reportDetails"
                        )
                    }
                }
            }
            is ReportDetailsState.Close -> {
                finish()
            }
        }
    }
}
