package searchstate

import filter.SearchFilterState
import loading.LoaderState
import placeholder.PlaceholderState
import searchresult.SearchResult
import snackbar.SnackbarError
import toolbar.ToolbarState
import web.WebLink

/**
 * What the search activity does: show the search, open a result, or close.
 */
sealed interface SearchGlobalState {
    object Show : SearchGlobalState
    object Finish : SearchGlobalState

    sealed interface ResultSelected : SearchGlobalState {
        val item: SearchResult

        data class Navigate(override val item: SearchResult) : ResultSelected

        /** The result is opened as a link, outside the app's screens. */
        data class Open(override val item: SearchResult, val url: String, val type: WebLink, val title: String) : ResultSelected
    }
}

sealed interface SearchViewState {
    data class Content(val screenState: SearchScreenState) : SearchViewState
}

/** Whether the results shown came with the first page, or a later page was appended. */
enum class LoadType { FirstPage, NextPage }

sealed interface SearchScreenState {
    val toolbar: ToolbarState

    /** Nothing typed yet. */
    data class Initial(override val toolbar: ToolbarState) : SearchScreenState

    data class Loading(override val toolbar: ToolbarState, val content: Content) : SearchScreenState {
        data class Content(val loaderState: LoaderState)
    }

    data class Empty(override val toolbar: ToolbarState, val placeholder: PlaceholderState) : SearchScreenState

    data class Error(override val toolbar: ToolbarState, val placeholder: PlaceholderState) : SearchScreenState

    data class Data(
        override val toolbar: ToolbarState,
        val query: String?,
        val results: List<SearchResult>,
        val resultCount: Int?,
        val primaryFilter: SearchFilterState?,
        val secondaryFilter: SearchFilterState?,
        val isRefreshing: Boolean,
        val loaderState: LoaderState?,
        val loadType: LoadType,
        val snackbarError: SnackbarError?,
    ) : SearchScreenState
}
