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
import app.network.BackendApi
import app.query.EnrollmentItemId
import com.calvinor.android.R
import com.calvinor.android.http.model.response.ApiEnrollmentItemListResponse
import com.calvinor.android.http.model.response.ApiEnrollmentItemResponse
import components.ComposerFlags
import errors.ErrorMessage
import errors.toDisplayMessage
import java.io.IOException
import kotlinx.coroutines.Job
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
 * The items assigned to the owner in their learning journeys, a page at a time from the backend,
 * searched by text and filtered by status (the banner over the list names the filter and opens its
 * menu). An item opens its page, or its web page.
 */
class AssignmentListViewModel(
    private val context: Context,
    private val backendApi: BackendApi,
    private val owner: AccountScreen,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    private val mutableState = MutableLiveData<AssignmentListState>()
    val state: LiveData<AssignmentListState> = mutableState

    private val mutableListEvents = MutableSharedFlow<ListEvent>(extraBufferCapacity = 1)
    val listEvents: Flow<ListEvent> = mutableListEvents

    private var query = TextFieldValue("")
    private var status: String? = null
    private var items: List<ApiEnrollmentItemResponse>? = null
    private var nextCursor: String? = null
    private var error: ErrorMessage? = null
    private var loading: Job? = null
    private var refreshing = false
    private var menuVisible = false
    private var snackbar: SnackbarState? = null
    private var navigation: AssignmentListNavigation = AssignmentListNavigation.Idle

    init {
        load(first = true)
    }

    fun dispatch(action: AssignmentListAction) {
        when (action) {
            AssignmentListAction.Refresh -> {
                refreshing = true
                load(first = true)
            }
            AssignmentListAction.ListEndReached -> if (nextCursor != null && loading == null) load(first = false)
            is AssignmentListAction.MenuVisibilityChanged -> {
                menuVisible = action.visible
                render()
            }
            is AssignmentListAction.EnrollmentItemOpened -> {
                navigation = AssignmentListNavigation.Idle
                render()
            }
            AssignmentListAction.DataShown, AssignmentListAction.EmptyShown, AssignmentListAction.ErrorShown,
            AssignmentListAction.MenuFilterShown -> Unit
        }
    }

    /** Loads the first page in place of the list, or the next page after it. */
    private fun load(first: Boolean) {
        val organizationId = owner.getState()?.tenant?.id ?: return
        loading?.cancel()
        if (first && items == null) error = null
        render()
        loading = viewModelScope.launch {
            val cursor = if (first) null else nextCursor
            val page: ApiEnrollmentItemListResponse? = try {
                withContext(dispatcherProvider.io) {
                    backendApi.listEnrollmentItems(organizationId, status, query.text.ifBlank { null }, cursor, PAGE_SIZE)
                }
            } catch (e: IOException) {
                failed(ErrorMessage.fromResource(R.string.error_connection))
                null
            } catch (e: retrofit2.HttpException) {
                failed(ErrorMessage.fromResource(R.string.error_generic))
                null
            }
            if (page != null) {
                items = (if (first) emptyList() else items.orEmpty()) + page.items.orEmpty()
                nextCursor = page.nextCursor
                error = null
            }
            loading = null
            refreshing = false
            render()
        }
    }

    /** With items shown, a failure is a snackbar over them; without, it takes their place. */
    private fun failed(message: ErrorMessage) {
        if (items == null) {
            error = message
        } else {
            snackbar = SnackbarState(message) {
                snackbar = null
                render()
            }
        }
    }

    /** A new search or filter: the first page again, from the list's top. */
    private fun reload() {
        items = null
        nextCursor = null
        load(first = true)
        mutableListEvents.tryEmit(ListEvent.ScrollToTop)
    }

    private fun render() {
        val header = searchHeader()
        val shown = items
        mutableState.value = when {
            shown == null && error != null -> AssignmentListState.Error(
                PlaceholderState(context.getString(R.string.assignments_error_title), text(error!!)), header, navigation, refreshing,
            )
            shown == null -> AssignmentListState.Loading(LoaderState.FULL_SCREEN, header, navigation, refreshing)
            shown.isEmpty() && status == null && query.text.isBlank() -> AssignmentListState.Empty(
                PlaceholderState(context.getString(R.string.assignments_empty_title), context.getString(R.string.assignments_empty_message)),
                header, navigation, refreshing,
            )
            else -> AssignmentListState.Data(
                items = shown.map(::assigned),
                banner = MessageBannerData(ComposerFlags.fromResource(labelOf(status))) {
                    dispatch(AssignmentListAction.MenuVisibilityChanged(true))
                },
                pagination = if (loading != null && !refreshing) LoaderState.LIST_ITEM else null,
                snackbarMessage = snackbar,
                menuOverlay = if (menuVisible) MenuOverlay.Visible(filterMenu()) else MenuOverlay.Hidden,
                searchHeader = header,
                navigation = navigation,
                isRefreshing = refreshing,
            )
        }
    }

    private fun assigned(item: ApiEnrollmentItemResponse) = AssignedEnrollment(
        id = item.id,
        title = item.title?.let { ComposerFlags.fromText(it) },
        description = item.description?.let { ComposerFlags.fromText(it) },
        status = ComposerFlags.fromResource(labelOf(item.status ?: NOT_STARTED)),
        journey = AssignedJourney(item.journeyName.orEmpty(), null),
        suffix = item.dueDate?.let { context.getString(R.string.enrollment_item_due, it.take(10)) },
        onClick = {
            navigation = AssignmentListNavigation.OpenEnrollmentItem(
                link = item.url.takeIf { item.type == WEB_PAGE },
                entityId = item.enrollmentId,
                enrollmentItemId = EnrollmentItemId(item.id),
            )
            render()
        },
    )

    private fun filterMenu() = MenuFilterContent.Data(
        key = status,
        title = ComposerFlags.fromResource(R.string.assignments_filter_title),
        options = listOf(null, NOT_STARTED, IN_PROGRESS, COMPLETED).map { option ->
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
        const val PAGE_SIZE = 20
        const val NOT_STARTED = "NOT_STARTED"
        const val IN_PROGRESS = "IN_PROGRESS"
        const val COMPLETED = "COMPLETED"
        const val WEB_PAGE = "WEB_PAGE"
    }
}
