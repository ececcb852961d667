/*
 * Route string, holding the same literal as HOME_KEY.
 */
package home.inject;

public abstract class HomeRoutes {
    public static String HOME_ROUTE = "yt.j0";
}
