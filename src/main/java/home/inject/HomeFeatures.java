/*
 * Availability check that unconditionally reports true.
 */
package home.inject;

public abstract class HomeFeatures {
    public static boolean isAvailable() {
        return true;
    }
}
