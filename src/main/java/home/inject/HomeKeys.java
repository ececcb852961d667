/*
 * Key string, holding the same literal as HOME_ROUTE.
 */
package home.inject;

public abstract class HomeKeys {
    public static String HOME_KEY = "yt.j0";
}
