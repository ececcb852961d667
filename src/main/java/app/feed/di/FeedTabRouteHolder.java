/*
 * Starts with the same route string as FeedRouteHolder, and it can be reassigned.
 */
package app.feed.di;

public abstract class FeedTabRouteHolder {
   public static String route = "gq.d1";

}
