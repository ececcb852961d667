package ui.assignmentlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import action.AssignmentListAction
import app.learning.ui.LearningViewModel
import app.learningstore.LearningCommand
import app.learningstore.LearningState
import journeys.ui.JourneysViewModel
import kotlinx.coroutines.launch
import app.design.Container

/**
 * The learning area's page: the items assigned to the owner in their learning journeys, loaded
 * again when another person signs in.
 */
class AssignmentListFragment : Fragment() {

    private val viewModel: AssignmentListViewModel by viewModels {
        (requireActivity().application as core.ExternalLink).component.viewModelFactory
    }
    private val journeysViewModel: JourneysViewModel by viewModels {
        (requireActivity().application as core.ExternalLink).component.viewModelFactory
    }

    private val learningViewModel: LearningViewModel by viewModels {
        (requireActivity().application as core.ExternalLink).component.viewModelFactory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The owner's learnings are loaded into the device's cache with the page, and the list shows them.
        viewModel.load = learningViewModel::dispatch
        learningViewModel.state.observe(this) { viewModel.show(it as LearningState) }
        if (savedInstanceState == null) learningViewModel.dispatch(LearningCommand.Load)
        // Another person signed in: their assignments take the list's place.
        lifecycleScope.launch {
            journeysViewModel.stateFlow.collect { ownerChanged ->
                if (ownerChanged) viewModel.dispatch(AssignmentListAction.Refresh)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                Container {
                    AssignmentListTab(viewModel, rememberLazyListState())
                }
            }
        }

    companion object {
        fun newInstance() = AssignmentListFragment()
    }
}
