/*
 * Builds the assignment list's screen state from the learning store's state, which the page feeds
 * in through show, and sends loads back through the load callback the page sets. The search text,
 * status filter, menu visibility, snackbar, pending navigation and refresh flag live here. Every
 * change to them ends in render, which rebuilds the whole AssignmentListState. Scroll-to-top
 * requests go out separately on listEvents.
 */
package ui.assignmentlist

import action.AssignmentListAction
import android.content.Context
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountScreen
import app.core.DispatcherProvider
import app.learning.LearningListItem
import app.learningstore.LearningCommand
import app.learningstore.LearningState
import app.network.BackendApi
import app.query.EnrollmentItemId
import com.calvinor.android.R
import components.ComposerFlags
import errors.ErrorMessage
import errors.toDisplayMessage
import java.io.IOException
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import list.ListEvent
import loading.LoaderState
import model.AssignedEnrollment
import model.AssignedJourney
import model.AssignmentListNavigation
import model.AssignmentListState
import model.FilterOption
import model.MenuFilterContent
import model.MenuOverlay
import model.MessageBannerData
import model.SearchHeaderData
import placeholder.PlaceholderState
import snackbar.SnackbarState

/**
 * The items assigned to the owner in their learning journeys, as the learning view model loads them
 * into the content database (the page hands over its state and its dispatch), searched by title
 * and filtered by status (the banner over the list names the filter and opens its menu). An item
 * opens its page, or its web page, whose opening the backend then records.
 */
class AssignmentListViewModel(
    private val context: Context,
    private val backendApi: BackendApi,
    private val owner: AccountScreen,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    private val mutableState = MutableLiveData<AssignmentListState>()
    val state: LiveData<AssignmentListState> = mutableState

    /**
     * extraBufferCapacity 1 lets reload's tryEmit succeed without suspending while a collector is
     * busy. With no collector the event is dropped, as nothing is replayed.
     */
    private val mutableListEvents = MutableSharedFlow<ListEvent>(extraBufferCapacity = 1)
    val listEvents: Flow<ListEvent> = mutableListEvents

    /** Sends the learning view model a load of the owner's learnings; the page sets it. */
    var load: (LearningCommand) -> Unit = {}

    /**
     * The cursor stays at the end of the text, because each search edit rebuilds the value with
     * the selection at the text's length.
     */
    private var query = TextFieldValue("")
    private var status: String? = null
    /**
     * Starts marked as loading until the page hands over the store's first state.
     */
    private var learning = LearningState(isLoading = true)
    /**
     * Set by a pull refresh and cleared only by show, once a state arrives that is not loading.
     * While it is set, the Data state gets no list-item pagination loader.
     */
    private var refreshing = false
    private var menuVisible = false
    private var snackbar: SnackbarState? = null
    /**
     * Kept until the page reports EnrollmentItemOpened, so every render in between carries the
     * same target.
     */
    private var navigation: AssignmentListNavigation = AssignmentListNavigation.Idle

    init {
        render()
    }

    fun dispatch(action: AssignmentListAction) {
        when (action) {
            AssignmentListAction.Refresh -> {
                // No render happens here: the flag reaches the screen with the next state that
                // show receives. Until the page sets load, this only sets the flag.
                refreshing = true
                load(LearningCommand.Load)
            }
            AssignmentListAction.ListEndReached -> load(LearningCommand.LoadMore)
            is AssignmentListAction.MenuVisibilityChanged -> {
                menuVisible = action.visible
                render()
            }
            is AssignmentListAction.EnrollmentItemOpened -> {
                // Clearing the target stops later renders from opening the item again.
                navigation = AssignmentListNavigation.Idle
                render()
            }
            AssignmentListAction.DataShown, AssignmentListAction.EmptyShown, AssignmentListAction.ErrorShown,
            AssignmentListAction.MenuFilterShown -> Unit
        }
    }

    /** The learning store's state: the cached learnings, whether a page loads, and why one failed. */
    fun show(state: LearningState) {
        // Computed before learning is replaced, because a failure counts only when its error
        // differs from the previous one and learnings are cached. A new error E arriving with five
        // items gives one snackbar, and later states with the same E give none. With no items,
        // render shows the error placeholder instead.
        val failure = state.error?.takeIf { it != learning.error && state.items.isNotEmpty() }
        if (!state.isLoading) refreshing = false
        learning = state
        if (failure != null) failed(messageOf(failure.code)) else render()
    }

    /** A web page opens from the list itself: the backend records its opening, as the item's page does for the others. */
    private fun opened(enrollmentId: String, itemId: String) {
        // Without a tenant id the opening is not reported and no reload follows.
        val organizationId = owner.getState()?.tenant?.id ?: return
        viewModelScope.launch {
            try {
                withContext(dispatcherProvider.io) { backendApi.openEnrollmentItem(organizationId, enrollmentId, itemId) }
                // The learnings are loaded again only after the call succeeds; a failure shows a
                // snackbar instead.
                load(LearningCommand.Load)
            } catch (e: IOException) {
                failed(messageOf(0))
            } catch (e: retrofit2.HttpException) {
                // Every HTTP status gets the generic message, since messageOf keeps the connection
                // text for code 0.
                failed(messageOf(e.code()))
            }
        }
    }

    /** A failure while learnings are shown: a snackbar over them (without them, the error takes their place). */
    private fun failed(message: ErrorMessage) {
        // Dismissing the snackbar clears it and renders again. The snackbar only reaches the
        // screen in the Data state.
        snackbar = SnackbarState(message) {
            snackbar = null
            render()
        }
        render()
    }

    /**
     * 0 is what opened passes for an IOException; every other code, such as 500, gets the generic
     * text.
     */
    private fun messageOf(code: Int) = ErrorMessage.fromResource(if (code == 0) R.string.error_connection else R.string.error_generic)

    /** A new search or filter: the list from its top. */
    private fun reload() {
        render()
        mutableListEvents.tryEmit(ListEvent.ScrollToTop)
    }

    private fun render() {
        val header = searchHeader()
        // The filter and search apply only to cached items. An item passes when status is null or
        // equals its statusOf, and its title contains the trimmed query ignoring case, so " intro
        // " matches "Introduction".
        val cached = learning.items
        val failure = learning.error
        // The order of the branches decides the screen: with nothing cached, an error wins over
        // loading. Any cached item gives Data, even when the search and filter leave none of them.
        mutableState.value = when {
            cached.isEmpty() && failure != null -> AssignmentListState.Error(
                PlaceholderState(context.getString(R.string.assignments_error_title), text(messageOf(failure.code))), header, navigation, refreshing,
            )
            cached.isEmpty() && learning.isLoading -> AssignmentListState.Loading(LoaderState.FULL_SCREEN, header, navigation, refreshing)
            cached.isEmpty() -> AssignmentListState.Empty(
                PlaceholderState(context.getString(R.string.assignments_empty_title), context.getString(R.string.assignments_empty_message)),
                header, navigation, refreshing,
            )
            else -> AssignmentListState.Data(
                items = cached.filter { (status == null || statusOf(it) == status) && it.title.contains(query.text.trim(), true) }
                    .map(::assigned),
                banner = MessageBannerData(ComposerFlags.fromResource(labelOf(status))) {
                    dispatch(AssignmentListAction.MenuVisibilityChanged(true))
                },
                pagination = if (learning.isLoading && !refreshing) LoaderState.LIST_ITEM else null,
                snackbarMessage = snackbar,
                menuOverlay = if (menuVisible) MenuOverlay.Visible(filterMenu()) else MenuOverlay.Hidden,
                searchHeader = header,
                navigation = navigation,
                isRefreshing = refreshing,
            )
        }
    }

    /** A cached learning as the list shows it: its category is the owner's enrollment, its additional data a web page's link. */
    private fun assigned(item: LearningListItem) = AssignedEnrollment(
        id = item.code.value,
        title = ComposerFlags.fromText(item.title),
        description = null,
        status = ComposerFlags.fromResource(labelOf(statusOf(item))),
        journey = AssignedJourney(item.subtitle.orEmpty(), null),
        suffix = item.dueDate?.let { context.getString(R.string.enrollment_item_due, Instant.ofEpochMilli(it.epochMillis).toString().take(10)) },
        onClick = {
            val enrollmentId = item.categoryRefs.firstOrNull()?.categoryCode?.value.orEmpty()
            navigation = AssignmentListNavigation.OpenEnrollmentItem(
                link = item.additionalData,
                entityId = enrollmentId,
                enrollmentItemId = EnrollmentItemId(item.code.value),
            )
            if (item.additionalData != null) opened(enrollmentId, item.code.value)
            render()
        },
    )

    /** A learning's progress is its status's step: not started, in progress, completed. */
    private fun statusOf(item: LearningListItem): String = STATUSES.getOrElse(item.learnerId?.toInt() ?: 0) { NOT_STARTED }

    /**
     * Offers null (all) followed by STATUSES, marking the current one. Choosing an option closes
     * the menu; a different choice also goes through reload and scrolls to the top, while the same
     * one only re-renders to hide the menu.
     */
    private fun filterMenu() = MenuFilterContent.Data(
        key = status,
        title = ComposerFlags.fromResource(R.string.assignments_filter_title),
        options = (listOf(null) + STATUSES).map { option ->
            FilterOption(ComposerFlags.fromResource(labelOf(option)), option == status) {
                menuVisible = false
                if (option != status) {
                    status = option
                    reload()
                } else {
                    render()
                }
            }
        },
        footer = null,
    )

    /**
     * Typing only re-renders and keeps the scroll position; clearing or pressing search goes
     * through reload and jumps to the top.
     */
    private fun searchHeader() = SearchHeaderData(
        SearchHeaderData.Callbacks(
            label = ComposerFlags.fromResource(R.string.assignments_search_label),
            placeholder = null,
            onTextChange = { text ->
                query = TextFieldValue(text, TextRange(text.length))
                render()
            },
            onClear = {
                query = TextFieldValue("")
                reload()
            },
            onSearch = { reload() },
        ),
        SearchHeaderData.Input(query, isElevated = false),
    )

    private fun labelOf(status: String?): Int = when (status) {
        null -> R.string.assignments_all
        COMPLETED -> R.string.enrollment_item_completed
        IN_PROGRESS -> R.string.enrollment_item_in_progress
        else -> R.string.enrollment_item_not_started
    }

    private fun text(message: ErrorMessage): String = message.toDisplayMessage(context)

    private companion object {
        const val NOT_STARTED = "NOT_STARTED"
        const val IN_PROGRESS = "IN_PROGRESS"
        const val COMPLETED = "COMPLETED"
        // The order matters: statusOf uses an item's learnerId as an index into this list. So 0
        // gives NOT_STARTED, 1 IN_PROGRESS and 2 COMPLETED, while null or any other value gives
        // NOT_STARTED.
        val STATUSES = listOf(NOT_STARTED, IN_PROGRESS, COMPLETED)
    }
}
