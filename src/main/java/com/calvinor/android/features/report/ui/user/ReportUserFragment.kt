/*
 * Shows the user-report form: a header and a reason list in one RecyclerView, a submit button, a
 * progress bar and an ending screen, all driven by the view model shared with the host activity.
 * onViewCreated binds the views and turns each click or reason choice into a view-model event. It
 * then starts observing and dispatches Init with the user id from the arguments. Each Ready
 * state's SubmitState is rendered. Form fills the list and sets progress and the button, and an
 * Error in it also shows a snackbar and sends SubmitFailed back. Finished shows the ending screen
 * and disables submitting.
 */
package com.calvinor.android.features.report.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.ScreenName
import app.resources.Drawables
import app.resources.Layouts
import app.resources.ResourceIds
import app.resources.ResourceIds2
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.features.report.ui.user.widget.FullscreenErrorView
import com.calvinor.android.features.report.ui.user.widget.ReportUserReasonAdapter
import com.calvinor.android.features.report.ui.user.widget.ReportUserReasonView
import com.calvinor.android.theme.data.CalviNorButton
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.ThemedProgressBar
import com.calvinor.android.widget.ViewUtils
import errorformat.ErrorMessageFormatter
import errors.ErrorMessage
import event.ReportUserEvent
import header.HeaderAdapter
import javax.inject.Inject
import language.LanguageProvider
import livedata.observeChanges
import progress.ProgressState
import reason.ReportReason
import state.GlobalState
import state.SubmitState
import viewmodel.ReportUserViewModel

/**
 * Fragment for user reporting
 */
class ReportUserFragment : Hilt_ReportUserFragment() {

    companion object Factory {

        /**
         * The argument key must match the one onViewCreated reads, where a missing id makes
         * requireNotNull throw.
         */
        fun newInstance(userId: String): ReportUserFragment {
            return ReportUserFragment().apply {
                arguments = Bundle().apply {
                    putString("arg:userId", userId)
                }
            }
        }
    }

    @Inject
    lateinit var eventTracker: LanguageProvider

    /**
     * Shares the activity's instance, so events from here and the activity's Back reach one view
     * model.
     */
    private val viewModel: ReportUserViewModel by activityViewModels()

    private val headerAdapter = HeaderAdapter()

    private val screenName = ScreenName("report_user")

    private var lastGlobalState: SubmitState? = null

    /**
     * These are assigned only in onViewCreated, and render code reading them earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var container: ViewGroup
    private lateinit var submitButton: CalviNorButton
    private lateinit var recyclerView: RecyclerView
    private lateinit var reasonAdapter: ReportUserReasonAdapter
    private lateinit var endingScreen: FullscreenErrorView
    private lateinit var submitProgress: ThemedProgressBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(Layouts.fragmentReportUser, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading the id first means a fragment created without newInstance fails before any view
        // is wired.
        val args = requireNotNull(requireArguments().getString("arg:userId"))

        toolbar = view.findViewById(ResourceIds.toolbar)
        toolbar.setNavigationIcon(Drawables.navigationIcon)
        toolbar.setTitle(ResourceIds2.reportUserTitle)
        toolbar.setOnNavigationClickListener(::onNavigationClick)

        container = view.findViewById(ResourceIds.container)

        submitButton = view.findViewById(ResourceIds.submitButton)
        submitButton.setOnClickListener(::onSubmitClick)

        submitProgress = view.findViewById(ResourceIds.submitProgress)

        reasonAdapter = ReportUserReasonAdapter()
        reasonAdapter.setOnReasonSelectedListener(
            object : ReportUserReasonView.OnReasonSelectedListener {
                override fun onReasonSelected(reason: ReportReason) {
                    viewModel.dispatch(ReportUserEvent.ReasonSelected(reason))
                }
            }
        )

        endingScreen = view.findViewById<FullscreenErrorView>(ResourceIds.endingScreen).apply {
            setOnActionClickListener {
                onEndingActionClick()
            }
        }

        recyclerView = view.findViewById<RecyclerView>(ResourceIds.recyclerView).apply {
            val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            this.layoutManager = layoutManager

            // The header is made visible before being placed ahead of the reasons in the
            // ConcatAdapter.
            headerAdapter.isVisible = true

            // Isolated view types keep the header and reason adapters' view-type numbers from
            // clashing inside one RecyclerView.
            val concatAdapterConfig =
                ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build()
            adapter = ConcatAdapter(concatAdapterConfig, listOf(headerAdapter, reasonAdapter))

            // Observation is tied to the view's lifecycle, not the fragment's, because rendering
            // touches the views bound above.
            viewModel.globalState.observeChanges(viewLifecycleOwner, ::handleGlobalState)
            // Dispatched after the observer is registered, once every view is assigned, so
            // rendering the resulting state finds them ready.
            viewModel.dispatch(ReportUserEvent.Init(args))
        }
    }

    private fun onNavigationClick(view: View) {
        viewModel.dispatch(ReportUserEvent.NavigationClick)
    }

    private fun onSubmitClick(view: View) {
        viewModel.dispatch(ReportUserEvent.Submit)
    }

    private fun onEndingActionClick() {
        viewModel.dispatch(ReportUserEvent.EndingAction)
    }

    private fun handleGlobalState(globalState: GlobalState) {
        // Other global states, such as Closed, are left to the activity.
        if (globalState is GlobalState.Ready) {
            renderState(globalState.submitState)
            lastGlobalState = globalState.submitState
        }
    }

    private fun showSnackbar(error: ErrorMessage) {
        Snackbar.make(
            container,
            ErrorMessageFormatter.format(error, requireContext()),
            Snackbar.LENGTH_LONG
        ).show()
    }

    private fun updateProgress(state: SubmitState) {
        // Only a Form whose progress is Loading counts as loading; Finished always clears the
        // toolbar indicator.
        val isLoading = state is SubmitState.Form && state.progress is ProgressState.Loading
        toolbar.setProgressIndicatorForId(4102, isLoading)
    }

    private fun renderState(state: SubmitState) {
        updateProgress(state)
        // Set on every render rather than only in the Finished branch, so a later Form state hides
        // the ending screen again.
        ViewUtils.setVisible(endingScreen, state is SubmitState.Finished)

        when (state) {
            is SubmitState.Form -> {
                // Replaces the whole displayed reason list with the state's list each time.
                reasonAdapter.submitList(state.reasons)
                ViewUtils.setVisible(submitProgress, state.progress is ProgressState.Loading)

                when (val progress = state.progress) {
                    is ProgressState.Error -> {
                        val message = progress.message
                        // Nothing here tracks whether an error was already shown, so each Form
                        // render still holding this Error shows another snackbar.
                        showSnackbar(message)
                        // Reports the shown error back to the view model; the button's enabled
                        // flag is left unchanged in this branch.
                        viewModel.dispatch(ReportUserEvent.SubmitFailed(message))
                    }
                    ProgressState.Idle -> {
                        // Idle and Loading both take the enabled flag straight from the state.
                        submitButton.isEnabled = state.submitEnabled
                    }
                    ProgressState.Loading -> {
                        submitButton.isEnabled = state.submitEnabled
                    }
                }
            }
            SubmitState.Finished -> {
                // After finishing, submitting is disabled whatever the earlier Form allowed.
                submitButton.isEnabled = false
            }
        }
    }
}
