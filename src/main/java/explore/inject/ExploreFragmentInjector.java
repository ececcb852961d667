/*
 * Injection entry point that fills an ExploreFragment's dependencies.
 */
package explore.inject;

import com.calvinor.android.features.explore.ExploreFragment;

public interface ExploreFragmentInjector {
    void injectExploreFragment(ExploreFragment instance);
}
