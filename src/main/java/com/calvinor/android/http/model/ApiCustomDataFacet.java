package com.calvinor.android.http.model;

/**
 * The filter a search analytics event is about: its field, id and title.
 */
public final class ApiCustomDataFacet {
    private final String facetField;
    private final String facetId;
    private final String facetTitle;

    public ApiCustomDataFacet(String facetField, String facetId, String facetTitle) {
        this.facetField = facetField;
        this.facetId = facetId;
        this.facetTitle = facetTitle;
    }
}
