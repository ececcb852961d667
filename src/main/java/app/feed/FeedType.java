package app.feed;

public enum FeedType {
    PostList,
    ArticleList,
    EventList,
    Feed,
    Homepage,
    Learning,
    DocumentLibrary,
    Calendar;

    /**
     * Filled from values() in declaration order; reordering the constants changes this list.
     */
    private static final q51.a_2 entries = q51.b_2.a(values());
}
