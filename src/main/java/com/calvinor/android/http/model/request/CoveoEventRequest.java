/*
 * Models search analytics events as a small class tree. The base holds the action cause, language
 * and context. Search adds the time the results took. Each concrete class fixes its action cause
 * string in its constructor, so callers pass only the language, the context and any extra data.
 * The base and Search constructors are package-private, so new kinds of event are declared in this
 * package.
 */
package com.calvinor.android.http.model.request;

import com.calvinor.android.http.model.ApiCoveoEventContext;
import com.calvinor.android.http.model.ApiCustomDataFacet;
import com.calvinor.android.http.model.ApiCustomDataOpenItem;

/**
 * One search analytics event as the backend takes it: its kind ({@code actionCause}), the search's
 * language, and who it comes from.
 */
public abstract class CoveoEventRequest {
    /**
     * Set once per subclass, e.g. SearchSubmit always passes "searchboxSubmit"; of the three base
     * fields, only this one has a getter.
     */
    private final String actionCause;
    private final String language;
    private final ApiCoveoEventContext context;

    /**
     * Package-private, so only classes in this package can build events.
     */
    CoveoEventRequest(String actionCause, String language, ApiCoveoEventContext context) {
        this.actionCause = actionCause;
        this.language = language;
        this.context = context;
    }

    public String getActionCause() {
        return actionCause;
    }

    /** An event of a search's results: with the time they took to come, in milliseconds. */
    public abstract static class Search extends CoveoEventRequest {
        private final long responseTime;

        Search(String actionCause, String language, long responseTime, ApiCoveoEventContext context) {
            super(actionCause, language, context);
            this.responseTime = responseTime;
        }
    }

    /**
     * Extends the base directly, not Search, so it carries no response time; its action cause is
     * fixed as "documentOpen", and position and customData travel with it.
     */
    public static final class CoveoOpenItem extends CoveoEventRequest {
        private final int position;
        private final ApiCustomDataOpenItem customData;

        public CoveoOpenItem(String language, int position, ApiCoveoEventContext context, ApiCustomDataOpenItem customData) {
            super("documentOpen", language, context);
            this.position = position;
            this.customData = customData;
        }
    }

    /**
     * Its action cause is "breadcrumbResetAll"; it adds no field beyond what Search holds.
     */
    public static final class ClearAllFacets extends Search {
        public ClearAllFacets(String language, long responseTime, ApiCoveoEventContext context) {
            super("breadcrumbResetAll", language, responseTime, context);
        }
    }

    public static final class ClearSearch extends Search {
        public ClearSearch(String language, long responseTime, ApiCoveoEventContext context) {
            super("searchboxClear", language, responseTime, context);
        }
    }

    /**
     * FacetSelect and FacetUnselect have the same fields, an ApiCustomDataFacet beside the Search
     * fields.
     */
    public static final class FacetSelect extends Search {
        private final ApiCustomDataFacet customData;

        public FacetSelect(String language, long responseTime, ApiCoveoEventContext context, ApiCustomDataFacet customData) {
            super("facetSelect", language, responseTime, context);
            this.customData = customData;
        }
    }

    /**
     * Differs from FacetSelect only in its action cause, "facetDeselect".
     */
    public static final class FacetUnselect extends Search {
        private final ApiCustomDataFacet customData;

        public FacetUnselect(String language, long responseTime, ApiCoveoEventContext context, ApiCustomDataFacet customData) {
            super("facetDeselect", language, responseTime, context);
            this.customData = customData;
        }
    }

    /**
     * Like ClearAllFacets, ClearSearch, ResultsSort and SearchSubmit, it adds nothing but its
     * fixed action cause, here "pagerNext".
     */
    public static final class NextPage extends Search {
        public NextPage(String language, long responseTime, ApiCoveoEventContext context) {
            super("pagerNext", language, responseTime, context);
        }
    }

    public static final class ResultsSort extends Search {
        public ResultsSort(String language, long responseTime, ApiCoveoEventContext context) {
            super("resultsSort", language, responseTime, context);
        }
    }

    /**
     * The action cause for a submitted search is "searchboxSubmit"; language, response time and
     * context come from the caller.
     */
    public static final class SearchSubmit extends Search {
        public SearchSubmit(String language, long responseTime, ApiCoveoEventContext context) {
            super("searchboxSubmit", language, responseTime, context);
        }
    }
}
