/*
 * Draws the assignment list tab in Compose from the state that the view model publishes through
 * LiveData. User input goes back to the view model only as dispatched AssignmentListAction values.
 * Those inputs are list end, refresh, menu visibility, state shown and item opened. The tab
 * composable chooses what to draw for each state variant. It also runs pending navigation and
 * opens the filter bottom sheet when the state carries an overlay. The remaining composables draw
 * single pieces: sheet contents, one enrollment row and the sticky search header, whose text
 * changes go to callbacks the header data supplies.
 */
package ui.assignmentlist

import action.AssignmentListAction
import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import badge.StatusBadge
import com.calvinor.android.features.journeys.screen.enrollmentItemDetails.EnrollmentItemDetailsActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import analytics.AnalyticsScreen
import designsystem.R
import app.journeys.origin.EnrollmentItemOrigin
import app.query.EnrollmentId
import app.query.EnrollmentIdentifier
import extensions.rippleClickable
import extensions.webPageUrl
import filter.FilterOptionRow
import image.Thumbnail
import list.ListEventHandler
import loading.Loader
import message.MessageBanner
import model.AssignedEnrollment
import model.AssignmentListNavigation
import model.AssignmentListState
import model.MenuFilterContent
import model.MenuOverlay
import model.SearchHeaderData
import placeholder.EmptyPlaceholder
import placeholder.ErrorPlaceholder
import refresh.PullRefresh
import resource.ImageSize
import resource.ImageSource
import resource.asString
import search.SearchField
import search.SearchFieldElevation
import sheet.BottomSheet
import snackbar.SnackbarHandler
import theme.AppTheme
import theme.Sizes
import title.SectionTitle
import util.ignore

/**
 * Assignment list tab: the list with its search header, pull to refresh, snackbar and filter menu.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AssignmentListTab(
    viewModel: AssignmentListViewModel,
    listState: LazyListState,
) {
    // Read here so HandleNavigation can start activities with the composition's context.
    val context = LocalContext.current
    // Null until the LiveData first emits; while null, no header, no refresh indicator and no list
    // content are drawn.
    val state by viewModel.state.observeAsState()

    // This callback is the only place in this file that dispatches ListEndReached; when it fires
    // is decided by ListEventHandler and the events the view model sends.
    listState.ListEventHandler(events = viewModel.listEvents) {
        viewModel.dispatch(AssignmentListAction.ListEndReached)
    }

    // Runs on each composition where the state carries navigation; HandleNavigation reports back,
    // so the view model can change the state once an item is opened.
    state?.navigation?.let { navigation ->
        HandleNavigation(context, viewModel, navigation)
    }

    // Remembered so the snackbar host state survives recomposition.
    val scaffoldState = rememberScaffoldState()
    Scaffold(
        contentWindowInsets = WindowInsets.systemBars,
        scaffoldState = scaffoldState,
        snackbarHost = { snackBarHostState ->
            val current = state
            if (current is AssignmentListState.Data) {
                // Snackbars appear only in the Data state; a message held in any other state is
                // not shown.
                current.snackbarMessage?.let { message ->
                    SnackbarHandler(snackBarHostState, message)
                }
            }
        },
    ) { padding ->
        (state as? AssignmentListState.Data)?.menuOverlay?.let { overlay ->
            MenuFilter(viewModel, overlay)
        }

        // Comparing with true maps a null state to not refreshing.
        PullRefresh(
            isRefreshing = state?.isRefreshing == true,
            onRefresh = { viewModel.dispatch(AssignmentListAction.Refresh) },
        ) {
            // Only the bottom of the scaffold padding is applied, so the last row can scroll clear
            // of the system bar inset.
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(bottom = padding.calculateBottomPadding()),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.spacing.medium),
                horizontalAlignment = Alignment.Start,
            ) {
                // Read from the common state, so the search header stays pinned above loading,
                // error, empty and data content alike.
                state?.searchHeader?.let { header ->
                    stickyHeader {
                        SearchHeader(viewModel = viewModel, header = header)
                    }
                }
                // Null draws nothing; each other variant fills the list below the header.
                when (val current = state) {
                    null -> ignore()
                    is AssignmentListState.Loading -> item {
                        Loader(current.placeholder)
                    }
                    is AssignmentListState.Error -> {
                        // Dispatched inside the LazyColumn content block, so it is sent each time
                        // that block runs in the Error state, not just once per state change.
                        viewModel.dispatch(AssignmentListAction.ErrorShown)
                        item {
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                ErrorPlaceholder(current.content)
                            }
                        }
                    }
                    is AssignmentListState.Data -> {
                        // Like ErrorShown, this is sent each time the content block runs while
                        // data is shown.
                        viewModel.dispatch(AssignmentListAction.DataShown)
                        current.banner?.let { banner ->
                            item {
                                MessageBanner(message = banner)
                            }
                        }
                        // Keys must be unique across items, or LazyColumn throws. A stable id lets
                        // scroll position and row state follow the same enrollment when the list
                        // changes.
                        items(
                            current.items,
                            key = { it.id },
                            contentType = { it.javaClass.simpleName },
                        ) { item ->
                            AssignedEnrollmentItem(item)
                            // A divider follows every row, including the last.
                            Divider(color = AppTheme.Palette.text.divider)
                        }
                        // A pagination loader, when present, sits after the last row.
                        current.pagination?.let { pagination ->
                            item {
                                Loader(pagination)
                            }
                        }
                    }
                    is AssignmentListState.Empty -> {
                        // Sent each time the content block runs in the Empty state.
                        viewModel.dispatch(AssignmentListAction.EmptyShown)
                        item {
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                EmptyPlaceholder(current.content)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Turns a pending navigation into an activity launch. It then dispatches EnrollmentItemOpened so
 * the view model can clear the request.
 */
@Composable
private fun HandleNavigation(
    context: Context,
    viewModel: AssignmentListViewModel,
    navigation: AssignmentListNavigation,
) {
    when (navigation) {
        AssignmentListNavigation.Idle -> ignore()
        is AssignmentListNavigation.OpenEnrollmentItem -> {
            // Web page links open in the web page screen, anything else in the item details.
            val intent = webPageUrl(navigation.link)?.let { url ->
                WebpagesActivity.intentFor(context, AnalyticsScreen.NONE, url)
            }
            // When webPageUrl yields no URL, the intent is null and the item details screen opens
            // instead. Its identifier is built from entityId and carries the ASSIGNMENT origin.
            context.startActivity(
                intent ?: EnrollmentItemDetailsActivity.createIntent(
                    context,
                    EnrollmentIdentifier.Enrollment(EnrollmentId(navigation.entityId)),
                    navigation.enrollmentItemId,
                    EnrollmentItemOrigin.ASSIGNMENT,
                ),
            )
            // Sent after startActivity so the opened item id reaches the view model.
            viewModel.dispatch(AssignmentListAction.EnrollmentItemOpened(navigation.enrollmentItemId))
        }
    }
}

/**
 * Shows the filter bottom sheet for an overlay. Each content key keeps its own list scroll state
 * across recompositions.
 */
@Composable
private fun MenuFilter(
    viewModel: AssignmentListViewModel,
    overlay: MenuOverlay,
) {
    // Looked up by the data key; cleared while the menu content is loading.
    val listStates = remember { LinkedHashMap<Any?, LazyListState>() }
    // Any overlay that is not Visible yields null, which hides the sheet and leaves its content
    // empty.
    val visibleOverlay = overlay as? MenuOverlay.Visible

    // The sheet reports its own visibility changes, such as a user dismissal, back to the view
    // model.
    BottomSheet(
        visibleOverlay != null,
        { visible -> viewModel.dispatch(AssignmentListAction.MenuVisibilityChanged(visible)) },
        ModalBottomSheetProperties(true),
    ) {
        // Sent whenever the sheet content composes, not just when it first opens.
        viewModel.dispatch(AssignmentListAction.MenuFilterShown)
        // 0.5625 sets the box to that fraction of the available height: with 800dp available, the
        // box is 450dp tall.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.5625F),
        ) {
            when (val content = visibleOverlay?.content) {
                null -> ignore()
                is MenuFilterContent.Loading -> {
                    // Dropping every stored state here means each key loaded after this starts
                    // scrolled to the top.
                    listStates.clear()
                    MenuFilterLoadingState(content)
                }
                is MenuFilterContent.Data -> {
                    // Without a stored state for this key, a new list state is created and
                    // stored under it.
                    val listState = listStates.getOrPut(content.key) { LazyListState() }
                    // Reusing the stored state keeps the scroll position while content for the
                    // same key recomposes.
                    MenuFilterDataState(content, listState)
                }
            }
        }
    }
}

/**
 * Same title styling as the data state, with a loader where the options would be.
 */
@Composable
private fun MenuFilterLoadingState(
    loading: MenuFilterContent.Loading,
) {
    Column {
        SectionTitle(
            title = loading.title,
            backgroundColor = AppTheme.Palette.surface.primary,
            subtitleColor = AppTheme.Palette.text.secondary,
            textColor = AppTheme.Palette.text.primary,
            accentColor = AppTheme.Palette.accent.primary,
        )
        Loader(loading.placeholder)
    }
}

/**
 * Draws the filter title and the options as a lazy list on the state supplied by MenuFilter, with
 * an optional loading footer.
 */
@Composable
private fun MenuFilterDataState(
    data: MenuFilterContent.Data,
    state: LazyListState,
) {
    Column {
        SectionTitle(
            title = data.title,
            backgroundColor = AppTheme.Palette.surface.primary,
            subtitleColor = AppTheme.Palette.text.secondary,
            textColor = AppTheme.Palette.text.primary,
            accentColor = AppTheme.Palette.accent.primary,
        )
        LazyColumn(
            state = state,
        ) {
            // Keyed by hashCode, so two options with equal hash codes would be duplicate keys,
            // which LazyColumn rejects.
            items(
                data.options,
                key = { it.hashCode() },
                contentType = { it.javaClass.simpleName },
            ) { option ->
                FilterOptionRow(option)
            }
            // The footer loader follows the last option.
            data.footer?.let { footer ->
                item {
                    Loader(footer)
                }
            }
        }
    }
}

/**
 * One enrollment row: a title with an optional status badge, an optional description, then a
 * journey line with a thumbnail. The item supplies its own click handler.
 */
@Composable
private fun AssignedEnrollmentItem(
    item: AssignedEnrollment,
) {
    val context = LocalContext.current
    // The ripple and the click cover the whole row, padding included.
    Row(
        modifier = Modifier
            .rippleClickable(onClick = { item.onClick() })
            .padding(vertical = AppTheme.dimensions.spacing.medium)
            .fillMaxWidth(),
    ) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppTheme.dimensions.heights.textLine),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1 gives the title all width the badge leaves, so a long title ellipsizes
                // instead of pushing the badge off the row.
                item.title?.let { title ->
                    Text(
                        text = title.asString(context),
                        modifier = Modifier.weight(1.0F),
                        color = AppTheme.Palette.text.primary,
                        lineHeight = 20.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.title,
                    )
                }
                // The gap before the badge exists only when there is a badge.
                item.status?.let { status ->
                    Spacer(Modifier.width(AppTheme.dimensions.spacing.medium))
                    StatusBadge(status)
                }
            }
            // This gap is always drawn, even without a description.
            Spacer(Modifier.size(AppTheme.dimensions.spacing.large))
            item.description?.let { description ->
                Text(
                    text = description.asString(context),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(AppTheme.dimensions.heights.textLine),
                    color = AppTheme.Palette.text.tertiary,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.caption,
                )
            }
            // Read without a null check, so every item must carry a journey.
            val journey = item.journey
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppTheme.dimensions.heights.textLine),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A missing image URL passes a null source to Thumbnail.
                Thumbnail(journey.imageUrl?.let { ImageSource.Url(it) }, ImageSize.XS)
                Spacer(Modifier.size(12.dp))
                // With the journey name Onboarding and the suffix 3 days, the text reads
                // "Onboarding • 3 days", with the bullet and the suffix in caption style and
                // tertiary color.
                val text = buildAnnotatedString {
                    withStyle(
                        AppTheme.typography.body.toSpanStyle().copy(color = AppTheme.Palette.text.primary),
                    ) {
                        append(journey.name)
                    }
                    item.suffix?.let { suffix ->
                        withStyle(
                            AppTheme.typography.caption.toSpanStyle().copy(color = AppTheme.Palette.text.tertiary),
                        ) {
                            append(" \u2022 ")
                            append(suffix)
                        }
                    }
                }
                // The combined name and suffix stay on one line and ellipsize at the end.
                Text(
                    text = text,
                    lineHeight = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Pinned search field whose label, placeholder and handlers come from the header data's callbacks.
 */
@Composable
private fun SearchHeader(
    modifier: Modifier = Modifier,
    viewModel: AssignmentListViewModel,
    header: SearchHeaderData,
) {
    val context = LocalContext.current
    // The header paints its own surface background so rows scrolling under the pinned header are
    // drawn over.
    Box(
        modifier = modifier
            .background(AppTheme.Palette.surface.primary)
            .absolutePadding(bottom = Sizes.small),
    ) {
        // A null label or placeholder is passed through to SearchField as null.
        val label = header.callbacks.label?.asString(context)
        val placeholder = header.callbacks.placeholder?.asString(context)
        // The shown text comes from header.input, so typing only reaches onTextChange, and the
        // field changes once the header data carries the new value. isElevated picks MEDIUM over
        // LOW elevation.
        SearchField(
            placeholder = placeholder,
            iconRes = R.drawable.ic_search,
            label = label,
            autoFocus = false,
            onValueChange = { textFieldValue ->
                header.callbacks.onTextChange(textFieldValue.text)
            },
            onClear = { header.callbacks.onClear() },
            onSearch = { _ -> header.callbacks.onSearch() },
            value = header.input.value,
            elevation = if (header.input.isElevated) SearchFieldElevation.MEDIUM else SearchFieldElevation.LOW,
        )
    }
}
