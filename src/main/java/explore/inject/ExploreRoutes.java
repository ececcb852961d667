/*
 * Route string, holding the same literal as EXPLORE_KEY.
 */
package explore.inject;

public abstract class ExploreRoutes {
    public static String EXPLORE_ROUTE = "ys.r";
}
