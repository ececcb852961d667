/*
 * Hosts a Compose search screen inside a fragment and drives it from an activity-scoped
 * SearchViewModel. onCreateView may first forward a tag argument as a TagSelected event, then
 * builds a ComposeView that observes viewState and renders only Content states, through
 * SearchContainer, Screen (a Scaffold with toolbar and snackbar) and UpdateUi. UpdateUi picks
 * DataState, EmptyState, ErrorState or LoadingState by the SearchScreenState subtype. User actions
 * such as refresh, load more and back go back to the view model as events through onAction. The
 * last composed screen state is kept in the state field so onVisibilityChanged can resend the
 * matching ScreenDisplayed event when the screen is shown again.
 */
package com.calvinor.android.features.search.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import dagger.hilt.android.AndroidEntryPoint
import designsystem.AppTheme
import feedback.UiFeedBackSource
import filter.SearchFilterDropdown
import loading.Loader
import pagination.InfiniteListLoader
import placeholder.EmptyPlaceholder
import placeholder.ErrorPlaceholder
import refresh.PullRefresh
import resources.R
import searchaction.SearchAction
import searchaction.SearchEvent
import searchhost.SearchContainer
import searchhost.SearchViewModel
import searchresult.SearchResultItem
import searchstate.LoadType
import searchstate.SearchScreenState
import searchstate.SearchViewState
import snackbar.ErrorSnackbar
import snackbar.SnackbarError
import testing.withTestTag
import theme.LuxDimensions
import theme.LuxTheme
import toolbar.Toolbar

@AndroidEntryPoint
internal class SearchFragment : Hilt_SearchFragment() {

    private val _searchSource = UiFeedBackSource("cloud_search")
    /**
     * Scoped to the host activity, so the same view model instance outlives this fragment and is
     * shared with anything else in that activity that asks for it.
     */
    private val viewModel: SearchViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Runs on every onCreateView, so each new view of this fragment sends TagSelected again. A
        // missing or blank tag sends nothing.
        arguments?.getString(ARG_TAG)?.let { tag ->
            if (tag.isNotBlank()) {
                viewModel.onAction(SearchEvent.TagSelected(tag))
            }
        }

        return ComposeView(requireContext()).apply {
            // Disposes the composition with the fragment's view lifecycle, not when the view
            // leaves the window, so the composition lives exactly as long as the fragment view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                // observeAsState yields null until the LiveData emits; null and any non-Content
                // state compose nothing.
                viewModel.viewState.observeAsState().value?.let { viewState ->
                    if (viewState is SearchViewState.Content) {
                        // Assigned during composition. This is a plain field, not Compose state,
                        // so writing it triggers no recomposition; it only records what
                        // onVisibilityChanged should report.
                        state = viewState.screenState
                        AppTheme {
                            SearchContainer(
                                viewState.screenState,
                                { viewModel.onAction(SearchAction.Back) },
                            ) {
                                // Screen hands the Scaffold's inner padding to UpdateUi, which
                                // only DataState uses, for the list's bottom inset.
                                Screen(viewState.screenState) { paddingValues ->
                                    UpdateUi(viewState.screenState, paddingValues)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun DataState(
        state: SearchScreenState.Data,
        paddingValues: PaddingValues,
    ) {
        // Shared by InfiniteListLoader and LazyColumn, so the loader watches the same scroll
        // position the list uses; remembering it keeps the position across recompositions.
        val listState = rememberLazyListState()

        // Requests the next page when the list gets close to its end.
        InfiniteListLoader(listState, 2, viewModel.paginationState) {
            viewModel.onAction(SearchEvent.LoadMore)
        }

        PullRefresh(
            modifier = Modifier
                .withTestTag("SearchScreenState.Data"),
            isRefreshing = state.isRefreshing,
            onRefresh = { viewModel.onAction(SearchEvent.Refresh) },
            appendContent = {
                Column {
                    // Each present filter gets weight 1, so two filters split the width equally
                    // and a single one fills the row. With neither, the row stays empty but keeps
                    // its padding.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = LuxTheme.dimens.spacing.medium,
                                top = LuxTheme.dimens.spacing.small,
                                end = LuxTheme.dimens.spacing.medium,
                                bottom = LuxTheme.dimens.spacing.small,
                            ),
                        horizontalArrangement = Arrangement.spacedBy(LuxTheme.dimens.spacing.small),
                    ) {
                        state.primaryFilter?.let { filter ->
                            Box(modifier = Modifier.weight(1f)) {
                                SearchFilterDropdown(state = filter)
                            }
                        }
                        state.secondaryFilter?.let { filter ->
                            Box(modifier = Modifier.weight(1f)) {
                                SearchFilterDropdown(state = filter)
                            }
                        }
                    }
                    // The bottom content padding comes from the Scaffold, so the last rows can
                    // scroll clear of the bottom system bar inset.
                    LazyColumn(
                        state = listState,
                        contentPadding = PaddingValues(
                            top = LuxTheme.dimens.spacing.medium,
                            bottom = paddingValues.calculateBottomPadding(),
                        ),
                    ) {
                        // Always the first list item, even when DisplaySearchResultIfNecessary
                        // draws nothing.
                        item {
                            DisplaySearchResultIfNecessary(state)
                        }
                        // Items are keyed by position, and the runtime class name is the content
                        // type, so results of the same class share reusable composition slots.
                        itemsIndexed(
                            items = state.results,
                            key = { index, _ -> index },
                            contentType = { _, item -> item.javaClass.simpleName },
                        ) { _, result ->
                            SearchResultItem(result = result)
                            // Drawn under every result, including the last one.
                            Divider(
                                color = LuxTheme.Legacy.contentColors.divider,
                                thickness = 1.dp,
                            )
                        }
                        // The trailing loader row exists only while the state carries a
                        // loaderState.
                        if (state.loaderState != null) {
                            item {
                                Loader(state.loaderState)
                            }
                        }
                    }
                }
            },
        )
    }

    @Composable
    fun EmptyState(state: SearchScreenState.Empty) {
        // Shows no refresh indicator because isRefreshing is fixed to false; a pull only sends
        // Refresh.
        PullRefresh(
            modifier = Modifier
                .withTestTag("SearchScreenState.Empty"),
            isRefreshing = false,
            onRefresh = { viewModel.onAction(SearchEvent.Refresh) },
            appendContent = {
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    EmptyPlaceholder(state = state.placeholder)
                }
            },
        )
    }

    @Composable
    fun ErrorState(state: SearchScreenState.Error) {
        // Same pattern as EmptyState but with no test tag and no fill modifiers, so the column is
        // only as large as the placeholder.
        PullRefresh(
            isRefreshing = false,
            onRefresh = { viewModel.onAction(SearchEvent.Refresh) },
            appendContent = {
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    ErrorPlaceholder(state = state.placeholder)
                }
            },
        )
    }

    @Composable
    fun LoadingState(state: SearchScreenState.Loading) {
        PullRefresh(
            isRefreshing = false,
            onRefresh = { viewModel.onAction(SearchEvent.Refresh) },
            appendContent = {
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Uses the loader state nested in the Loading state's content.
                    Loader(state.content.loaderState)
                }
            },
        )
    }

    @Composable
    private fun Screen(state: SearchScreenState, content: @Composable (PaddingValues) -> Unit) {
        // Remembered so the snackbar host state survives recompositions.
        val scaffoldState = rememberScaffoldState()

        Scaffold(
            contentWindowInsets = WindowInsets.systemBars,
            modifier = Modifier
                .withTestTag("SearchScreen")
                .background(LuxTheme.Legacy.backgroundColors.screen),
            scaffoldState = scaffoldState,
            topBar = {
                Toolbar(
                    state = state.toolbar,
                    titleStyle = LuxTheme.typography.toolbarTitle,
                )
            },
            snackbarHost = { snackbarHostState ->
                if (state is SearchScreenState.Data) {
                    // Only Data states with a non-null snackbarError show a snackbar; every other
                    // state leaves the host empty.
                    state.snackbarError?.let { error ->
                        DisplayError(snackbarHostState, error)
                    }
                }
            },
        ) { padding ->
            content(padding)
        }
    }

    // Renders the current state and reports which state has been displayed.
    @Composable
    private fun UpdateUi(state: SearchScreenState, paddingValues: PaddingValues) {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(),
        ) {
            // The onAction calls run in this composable body, so they fire when the branch
            // composes, after the state's UI has been emitted.
            when (state) {
                is SearchScreenState.Initial -> {
                    // Initial draws nothing and only reports itself.
                    viewModel.onAction(SearchEvent.ScreenDisplayed.Initial)
                }

                is SearchScreenState.Empty -> {
                    EmptyState(state)
                    viewModel.onAction(SearchEvent.ScreenDisplayed.Empty)
                }

                is SearchScreenState.Loading -> {
                    // Loading states report no ScreenDisplayed event.
                    LoadingState(state)
                }

                is SearchScreenState.Data -> {
                    DataState(state, paddingValues)
                    // Only a first-page load reports Data, so appending later pages leaves the
                    // report alone.
                    if (state.loadType == LoadType.FirstPage) {
                        viewModel.onAction(SearchEvent.ScreenDisplayed.Data)
                    }
                }

                is SearchScreenState.Error -> {
                    ErrorState(state)
                    viewModel.onAction(SearchEvent.ScreenDisplayed.Error)
                }
            }
        }
    }

    @Composable
    private fun DisplayError(snackbarHostState: SnackbarHostState, error: SnackbarError) {
        ErrorSnackbar(snackbarHostState, error)
    }

    @Composable
    private fun DisplaySearchResultIfNecessary(state: SearchScreenState.Data) {
        // The count line needs a non-null count and a non-empty query. A count of 0 still shows,
        // because only null hides it.
        if (state.resultCount != null && !state.query.isNullOrEmpty()) {
            Text(
                text = resources.getQuantityString(
                    R.plurals.search_result_count,
                    state.resultCount,
                    state.resultCount,
                    state.query,
                ),
                modifier = Modifier.padding(start = LuxDimensions().spacing.large),
                color = LuxTheme.Legacy.contentColors.secondaryText,
                maxLines = 1,
                style = LuxTheme.typography.caption,
            )
        }
    }

    // Reports the last displayed state again when the screen becomes visible.
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            // Mirrors the reporting in UpdateUi: Loading, and Data loaded past the first page,
            // send nothing.
            val event = when (val current = state) {
                is SearchScreenState.Data ->
                    if (current.loadType == LoadType.FirstPage) SearchEvent.ScreenDisplayed.Data else null

                is SearchScreenState.Empty -> SearchEvent.ScreenDisplayed.Empty
                is SearchScreenState.Error -> SearchEvent.ScreenDisplayed.Error
                is SearchScreenState.Initial -> SearchEvent.ScreenDisplayed.Initial
                is SearchScreenState.Loading -> null
                // The field is null until the first Content state has been composed, so nothing is
                // sent before then.
                null -> null
            }
            if (event != null) {
                viewModel.onAction(event)
            }
        }
    }

    /**
     * Held only in memory on this instance; a newly created fragment starts with null.
     */
    private var state: SearchScreenState? = null

    companion object {
        /**
         * Bundle key shared by newInstance and onCreateView.
         */
        private const val ARG_TAG = "arg:tag"

        /**
         * A null tag is still stored; onCreateView ignores null and blank tags.
         */
        fun newInstance(tag: String?): SearchFragment = SearchFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TAG, tag)
            }
        }
    }
}
