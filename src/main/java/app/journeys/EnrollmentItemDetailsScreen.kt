/*
 * Draws one enrollment item from the view model's LiveData state: a close button, then loading
 * text, error text or the details below a fixed journey header. The screen only sends events, Load
 * when its keys change, Close from the top bar and Open from the button. Acting on them,
 * navigation included, is left to the view model.
 */
package app.journeys

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.journeys.event.EnrollmentItemDetailsEvent
import app.journeys.origin.EnrollmentItemOrigin
import app.query.EnrollmentIdentifier
import app.query.EnrollmentItemId
import com.calvinor.android.R
import errors.toDisplayMessage
import journeys.ui.EnrollmentDetailsComposables

/**
 * One item of a learning journey: the journey's header, the item's title, journey, description,
 * status and due date, and a button that opens what the item links to.
 */
@Composable
fun EnrollmentItemDetailsScreen(
    enrollmentIdentifier: EnrollmentIdentifier,
    enrollmentItemId: EnrollmentItemId,
    @Suppress("UNUSED_PARAMETER") origin: EnrollmentItemOrigin,
) {
    // viewModel() returns the instance scoped to the current owner, so the same view model
    // survives recomposition and configuration changes.
    val viewModel: EnrollmentItemDetailsViewModel = viewModel()
    // Keyed on both ids, so new ids send Load again. The view model ignores any Load after its
    // first, so re-running this effect starts no new request.
    LaunchedEffect(enrollmentIdentifier, enrollmentItemId) {
        viewModel.onEvent(EnrollmentItemDetailsEvent.Load(enrollmentIdentifier, enrollmentItemId))
    }
    // Loading is shown until the LiveData delivers, matching the view model's own initial state.
    val state by viewModel.state.observeAsState(EnrollmentItemDetailsState.Loading)
    Scaffold(
        topBar = {
            TopAppBar(
                backgroundColor = MaterialTheme.colors.surface,
                navigationIcon = {
                    IconButton(onClick = { viewModel.onEvent(EnrollmentItemDetailsEvent.Close) }) { Text("✕") }
                },
                title = { Text((state as? EnrollmentItemDetailsState.Data)?.item?.journeyName.orEmpty(), maxLines = 1) },
            )
        },
    ) { padding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The header item comes first in every state, ahead of the state's own item.
            item(content = EnrollmentDetailsComposables.enrollmentHeaderLambda)
            when (val current = state) {
                EnrollmentItemDetailsState.Loading -> item { Text(stringResource(R.string.enrollment_item_loading), Modifier.padding(16.dp)) }
                is EnrollmentItemDetailsState.Error -> item {
                    // The error message is resolved to text with the current context.
                    Text(current.message.toDisplayMessage(LocalContext.current), Modifier.padding(16.dp))
                }
                is EnrollmentItemDetailsState.Data -> item {
                    val item = current.item
                    // listOfNotNull drops a missing title, description or due date, while the
                    // status always has a line. The due date shows only its first ten characters.
                    val details = listOfNotNull(
                        item.title,
                        item.description,
                        stringResource(statusText(item.status)),
                        item.dueDate?.let { stringResource(R.string.enrollment_item_due, it.take(10)) },
                    )
                    // Each detail line gets full width with the same padding.
                    details.forEach { Text(it, Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) }
                    // The button sends Open; the view model acts on it only once an item has
                    // loaded.
                    Button(
                        onClick = { viewModel.onEvent(EnrollmentItemDetailsEvent.Open) },
                        modifier = Modifier.padding(16.dp),
                    ) { Text(stringResource(R.string.enrollment_item_open)) }
                }
            }
        }
    }
}

/**
 * Maps the backend's status to a label. Null or any value other than COMPLETED and IN_PROGRESS
 * shows as not started.
 */
private fun statusText(status: String?): Int = when (status) {
    "COMPLETED" -> R.string.enrollment_item_completed
    "IN_PROGRESS" -> R.string.enrollment_item_in_progress
    else -> R.string.enrollment_item_not_started
}
