/*
 * Feature flag whose check unconditionally reports true.
 */
package explore.inject;

public abstract class ExploreFeatures {
    public static boolean isEnabled() {
        return true;
    }
}
