/*
 * Reassignable route string with the same starting value as FeedTabRouteHolder.
 */
package app.feed.di;

public abstract class FeedRouteHolder {
   public static String route = "gq.d1";

}
