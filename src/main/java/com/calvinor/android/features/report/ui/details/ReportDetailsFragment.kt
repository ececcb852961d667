/*
 * Displays one report about a post or comment, identified by an EntityIdentifier passed as a
 * fragment argument through create. When the view is created it binds the toolbar and the views,
 * starts observing the activity-scoped view model's state, then sends Event.Load with the
 * identifier. Each Content state goes to renderReport, which makes exactly one of the progress,
 * content and error views visible for the report's state. The toolbar's navigation tap goes to the
 * view model as Event.Back; the other states are left to the activity.
 */
package com.calvinor.android.features.report.ui.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.resources.Drawables
import com.calvinor.android.R
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.ThemedProgressBar
import com.calvinor.android.widget.ViewUtils
import entity.EntityIdentifier
import errors.toDisplayMessage
import event.Event
import observers.Observers
import reason.ReportReason
import state.ReportDetailsState
import state.ReportDetailsState.ReportState

/**
 * Shows the report made about a post or a comment: what was reported, why and by whom, or the
 * error that kept it from loading.
 */
class ReportDetailsFragment : Fragment() {

    companion object {

        /** The argument is read back under the same key in onViewCreated. */
        fun create(entityIdentifier: EntityIdentifier): ReportDetailsFragment =
            ReportDetailsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("arg:entityIdentifier", entityIdentifier)
                }
            }
    }

    /** Scoped to the activity, so it is the same instance ReportDetailsActivity observes. */
    private val viewModel: viewmodel.ReportDetailsViewModel by activityViewModels()

    private lateinit var content: View
    private lateinit var typeView: TextView
    private lateinit var textView: TextView
    private lateinit var reasonView: TextView
    private lateinit var reporterView: TextView
    private lateinit var errorView: TextView
    private lateinit var progress: ThemedProgressBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_report_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireNotNull throws if the fragment was built without create, because then the
        // argument is missing.
        val entityIdentifier = requireNotNull(
            requireArguments().getParcelable<EntityIdentifier>("arg:entityIdentifier")
        )

        view.findViewById<CalviNorToolbar>(R.id.toolbar).apply {
            setNavigationIcon(Drawables.navigationIcon)
            setTitle(R.string.report_details_title)
            setOnNavigationClickListener { viewModel.onAction(Event.Back) }
        }
        content = view.findViewById(R.id.report_details_content)
        typeView = view.findViewById(R.id.report_details_type)
        textView = view.findViewById(R.id.report_details_text)
        reasonView = view.findViewById(R.id.report_details_reason)
        reporterView = view.findViewById(R.id.report_details_reporter)
        errorView = view.findViewById(R.id.report_details_error)
        progress = view.findViewById(R.id.report_details_progress)

        // Observing with viewLifecycleOwner stops rendering once the view is destroyed, so the
        // lateinit views are not touched after that.
        Observers.observe(viewModel.state, viewLifecycleOwner) { state ->
            // Close is handled by the activity.
            if (state is ReportDetailsState.Content) renderReport(state.report)
        }
        // Load is sent after observing starts and again each time the view is recreated, with the
        // same identifier from the arguments.
        viewModel.onAction(Event.Load(entityIdentifier))
    }

    private fun renderReport(report: ReportState) {
        // Across the three ReportState cases, each one turns on exactly one of progress, content
        // and error and turns off the other two.
        ViewUtils.setVisible(progress, report is ReportState.Loading)
        ViewUtils.setVisible(content, report is ReportState.Loaded)
        ViewUtils.setVisible(errorView, report is ReportState.Error)
        when (report) {
            // Loading needs nothing beyond the visibility set above.
            ReportState.Loading -> Unit
            is ReportState.Loaded -> {
                // Only the exact string "COMMENT" gives the comment label; any other resource type
                // is labeled as a post.
                typeView.setText(
                    if (report.resourceType == "COMMENT") R.string.report_details_comment else R.string.report_details_post
                )
                textView.text = report.resourceText
                // A reason the app knows shows its label; another shows as the backend names it.
                val reason = ReportReason.values().firstOrNull { it.name == report.reason }
                    ?.let { getString(it.label) } ?: report.reason
                // The reason text, label or raw name, is the argument of the report_details_reason
                // format string.
                reasonView.text = getString(R.string.report_details_reason, reason)
                reporterView.text = getString(R.string.report_details_reporter, report.reporterName)
            }
            is ReportState.Error -> errorView.text = report.message.toDisplayMessage(requireContext())
        }
    }
}
