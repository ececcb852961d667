/*
 * Builds a search analytics request from an event. Only ExternalLink events produce one, and each
 * of their subtypes maps to a matching request class. Every request carries the language and a
 * context holding the owner's user agent and email hash. Open-item requests add the position and
 * the item's uri, file type and title. Facet select and unselect add the response time plus the
 * facet field, id and title. The remaining kinds add only the response time.
 */
package app.analytics.mapping

import analytics.AnalyticsEvent
import analytics.ExternalLink
import com.calvinor.android.http.model.ApiCoveoEventContext
import com.calvinor.android.http.model.ApiCustomDataFacet
import com.calvinor.android.http.model.ApiCustomDataOpenItem
import com.calvinor.android.http.model.request.CoveoEventRequest
import app.account.model.OwnerConfig

/**
 * A null owner, or an owner with a null context, still produces a request; its context then has
 * both fields null.
 */
internal fun AnalyticsEvent.toCoveoEventRequest(owner: OwnerConfig?): CoveoEventRequest? {
    // Only Coveo events are turned into a request
    if (this !is ExternalLink) return null
    // After the smart cast to ExternalLink, this when is an expression with no else branch. It
    // must therefore list every subtype, and a new subtype needs its own branch here before the
    // code compiles. The context is built the same way in each branch, so a change to it must be
    // repeated in all eight.
    return when (this) {
        is ExternalLink.OpenItem -> CoveoEventRequest.CoveoOpenItem(
            language,
            position,
            ApiCoveoEventContext(
                owner?.context?.userAgent,
                owner?.context?.emailHash,
            ),
            ApiCustomDataOpenItem(
                uri,
                filetype,
                title,
            ),
        )
        is ExternalLink.ClearAllFacets -> CoveoEventRequest.ClearAllFacets(
            language,
            responseTime,
            ApiCoveoEventContext(
                owner?.context?.userAgent,
                owner?.context?.emailHash,
            ),
        )
        is ExternalLink.ClearSearch -> CoveoEventRequest.ClearSearch(
            language,
            responseTime,
            ApiCoveoEventContext(
                owner?.context?.userAgent,
                owner?.context?.emailHash,
            ),
        )
        is ExternalLink.FacetSelect -> CoveoEventRequest.FacetSelect(
            language,
            responseTime,
            ApiCoveoEventContext(
                owner?.context?.userAgent,
                owner?.context?.emailHash,
            ),
            ApiCustomDataFacet(
                facetField,
                facetId,
                facetTitle,
            ),
        )
        is ExternalLink.FacetUnselect -> CoveoEventRequest.FacetUnselect(
            language,
            responseTime,
            ApiCoveoEventContext(
                owner?.context?.userAgent,
                owner?.context?.emailHash,
            ),
            ApiCustomDataFacet(
                facetField,
                facetId,
                facetTitle,
            ),
        )
        is ExternalLink.NextPage -> CoveoEventRequest.NextPage(
            language,
            responseTime,
            ApiCoveoEventContext(
                owner?.context?.userAgent,
                owner?.context?.emailHash,
            ),
        )
        is ExternalLink.ResultsSort -> CoveoEventRequest.ResultsSort(
            language,
            responseTime,
            ApiCoveoEventContext(
                owner?.context?.userAgent,
                owner?.context?.emailHash,
            ),
        )
        is ExternalLink.SearchSubmit -> CoveoEventRequest.SearchSubmit(
            language,
            responseTime,
            ApiCoveoEventContext(
                owner?.context?.userAgent,
                owner?.context?.emailHash,
            ),
        )
    }
}
