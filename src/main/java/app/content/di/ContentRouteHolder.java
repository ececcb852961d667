/*
 * Holds a reassignable route string with the same starting value as ContentRouteHolderAlt.
 */
package app.content.di;

public abstract class ContentRouteHolder {
   public static String route = "gr.t";

}
