/*
 * Key string, holding the same literal as EXPLORE_ROUTE.
 */
package explore.inject;

public abstract class ExploreKeys {
    public static String EXPLORE_KEY = "ys.r";
}
