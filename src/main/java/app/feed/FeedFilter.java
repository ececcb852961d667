package app.feed;

public enum FeedFilter {
    AUTHOR,
    KEYWORD,
    POST_TYPE,
    RELEVANT_COMMENT,
    TAG;

    /**
     * Filled from values(), which lists constants in declaration order, so reordering entries
     * changes it.
     */
    private static final q51.a_2 filters = q51.b_2.a(values());
}
