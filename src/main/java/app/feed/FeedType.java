/*
 * Lists eight feed and content list types, with a Kotlin entries list.
 */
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

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
