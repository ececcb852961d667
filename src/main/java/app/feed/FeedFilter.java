/*
 * Lists the five kinds of filter a feed can apply.
 */
package app.feed;

public enum FeedFilter {
    AUTHOR,
    KEYWORD,
    POST_TYPE,
    RELEVANT_COMMENT,
    TAG;

    private static final kotlin.enums.EnumEntries filters = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
