package model

import app.query.EnrollmentItemId
import components.ComposerFlags
import loading.LoaderState
import placeholder.PlaceholderState
import snackbar.SnackbarState

/** The assignment list: loading, failed, empty, or its items; with its search header and navigation. */
sealed class AssignmentListState {
    abstract val navigation: AssignmentListNavigation
    abstract val searchHeader: SearchHeaderData?
    abstract val isRefreshing: Boolean

    data class Loading(
        val placeholder: LoaderState,
        override val searchHeader: SearchHeaderData?,
        override val navigation: AssignmentListNavigation = AssignmentListNavigation.Idle,
        override val isRefreshing: Boolean = false,
    ) : AssignmentListState()

    data class Error(
        val content: PlaceholderState,
        override val searchHeader: SearchHeaderData?,
        override val navigation: AssignmentListNavigation = AssignmentListNavigation.Idle,
        override val isRefreshing: Boolean = false,
    ) : AssignmentListState()

    data class Empty(
        val content: PlaceholderState,
        override val searchHeader: SearchHeaderData?,
        override val navigation: AssignmentListNavigation = AssignmentListNavigation.Idle,
        override val isRefreshing: Boolean = false,
    ) : AssignmentListState()

    /** The items; [pagination] while the next page loads; [banner] names the filter and opens its [menuOverlay]. */
    data class Data(
        val items: List<AssignedEnrollment>,
        val banner: MessageBannerData?,
        val pagination: LoaderState?,
        val snackbarMessage: SnackbarState?,
        val menuOverlay: MenuOverlay?,
        override val searchHeader: SearchHeaderData?,
        override val navigation: AssignmentListNavigation = AssignmentListNavigation.Idle,
        override val isRefreshing: Boolean = false,
    ) : AssignmentListState()
}

/** Where the assignment list leads: nowhere, or to an item (its web page [link], if it is one). */
sealed class AssignmentListNavigation {
    object Idle : AssignmentListNavigation()
    data class OpenEnrollmentItem(val link: String?, val entityId: String, val enrollmentItemId: EnrollmentItemId) : AssignmentListNavigation()
}

/** The journey an assigned item belongs to, with its picture. */
data class AssignedJourney(val name: String, val imageUrl: String?)

/** One assigned item of a learning journey as the list shows it. */
data class AssignedEnrollment(
    val id: String,
    val title: ComposerFlags?,
    val description: ComposerFlags?,
    val status: ComposerFlags?,
    val journey: AssignedJourney,
    val suffix: String?,
    val onClick: () -> Unit,
)

/** A line over the list, acting on a tap. */
data class MessageBannerData(val text: ComposerFlags, val onClick: () -> Unit)

/** The filter menu: shown with its content, or hidden. */
sealed class MenuOverlay {
    object Hidden : MenuOverlay()
    data class Visible(val content: MenuFilterContent) : MenuOverlay()
}

/** What the filter menu shows: a loader, or its options. */
sealed class MenuFilterContent {
    data class Loading(val title: ComposerFlags, val placeholder: LoaderState) : MenuFilterContent()
    data class Data(val key: Any?, val title: ComposerFlags, val options: List<FilterOption>, val footer: LoaderState?) : MenuFilterContent()
}

/** An option of a filter menu: its label, whether it is chosen, and choosing it. */
data class FilterOption(val label: ComposerFlags, val selected: Boolean, val onClick: () -> Unit)

/** The search field over the list: what it says and does, and what was typed. */
data class SearchHeaderData(val callbacks: Callbacks, val input: Input) {
    data class Callbacks(
        val label: ComposerFlags?,
        val placeholder: ComposerFlags?,
        val onTextChange: (String) -> Unit,
        val onClear: () -> Unit,
        val onSearch: () -> Unit,
    )

    data class Input(val value: androidx.compose.ui.text.input.TextFieldValue, val isElevated: Boolean)
}
