package analytics

/**
 * The global search's usage events, sent to the organisation's search analytics (Coveo's usage
 * analytics): each in the search's [language] and, but for an opened result, with the time the
 * results took to come, in milliseconds. The app's own analytics leave them out.
 */
sealed class ExternalLink(name: String) : AnalyticsEvent(name, EventType.SCREEN_VIEW) {
    abstract val language: String

    /** The result at [position] (from 1) opened: its address, file type and title. */
    data class OpenItem(
        override val language: String,
        val position: Int,
        val uri: String,
        val filetype: String,
        val title: String,
    ) : ExternalLink("search_open_item")

    data class ClearAllFacets(override val language: String, val responseTime: Long) : ExternalLink("search_clear_all_facets")

    data class ClearSearch(override val language: String, val responseTime: Long) : ExternalLink("search_clear")

    /** The filter [facetId] of the field [facetField], titled [facetTitle], chosen. */
    data class FacetSelect(
        override val language: String,
        val responseTime: Long,
        val facetField: String,
        val facetId: String,
        val facetTitle: String,
    ) : ExternalLink("search_facet_select")

    data class FacetUnselect(
        override val language: String,
        val responseTime: Long,
        val facetField: String,
        val facetId: String,
        val facetTitle: String,
    ) : ExternalLink("search_facet_unselect")

    data class NextPage(override val language: String, val responseTime: Long) : ExternalLink("search_next_page")

    data class ResultsSort(override val language: String, val responseTime: Long) : ExternalLink("search_results_sort")

    data class SearchSubmit(override val language: String, val responseTime: Long) : ExternalLink("search_submit")
}
