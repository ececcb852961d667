/*
 * Handles an incoming intent without showing any UI. It sends the intent's data URI to the view
 * model as a Started event, then collects the view model's state on the main dispatcher and passes
 * each state to dispatchState. A Launch state with a Link target opens the URL through the
 * launcher and sends Handled back to the view model. An Unsupported target is reported as an
 * error. If collecting is still running after 500 ms, the timeout is logged and reported with the
 * URI.
 */
package com.calvinor.android.features.appintent

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import errorreport.ErrorEventFactory
import monitoring.ErrorReporting
import common.ErrorReporter
import event.AppIntentEvent
import timber.log.Timber
import app.core.LinkLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import state.AppIntentState
import state.LaunchTarget
import viewmodel.AppIntentViewModel

class AppIntentActivity : Hilt_AppIntentActivity() {

    lateinit var calviNorIntents: LinkLauncher

    private val viewModel: AppIntentViewModel by viewModels()

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        // No UI is shown while the incoming intent is dispatched
        theme.applyStyle(android.R.style.Theme_NoDisplay, true)
        super.onMAMCreate(savedInstanceState)

        // The string template turns a missing data URI into the text "null", so the Started event
        // always carries a non-null string.
        val uri = "${intent.data}"
        viewModel.onEvent(AppIntentEvent.Started(uri))

        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                try {
                    // If the collection runs past 500 ms, the TimeoutCancellationException is
                    // caught below and reported.
                    withTimeout(500) {
                        viewModel.getState().asFlow().collect { state ->
                            dispatchState(state)
                        }
                    }
                } catch (e: TimeoutCancellationException) {
                    Timber.e(e)
                    // When getInstance returns null the report is skipped, but both log lines
                    // still run.
                    val errorReporting = ErrorReporting.getInstance()
                    val errorEvent = ErrorEventFactory.create("AppIntentActivity", uri)
                    errorReporting?.report(errorEvent)
                    Timber.e(errorEvent.toString())
                }
            }
        }

        // This runs as soon as the coroutine is launched, not after it completes, because launch
        // does not suspend onMAMCreate.
        finish()
    }

    private fun dispatchState(state: AppIntentState) {
        when (state) {
            is AppIntentState.Finished -> finish()
            is AppIntentState.Launch -> {
                when (val launchTarget = state.target) {
                    is LaunchTarget.Unsupported -> ErrorReporter.report()
                    is LaunchTarget.Link -> {
                        runOnUiThread {
                            calviNorIntents.openLink(this@AppIntentActivity, launchTarget.url)
                        }
                        // This is sent right after the open is posted to the UI thread.
                        viewModel.onEvent(AppIntentEvent.Handled)
                    }
                }
            }
        }
    }

    override fun isSplashEnabled(): Boolean = false
}
