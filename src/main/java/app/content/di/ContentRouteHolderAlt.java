/*
 * Starts with the same route string as ContentRouteHolder, and it can be reassigned.
 */
package app.content.di;

public abstract class ContentRouteHolderAlt {
   public static String route = "gr.t";

}
