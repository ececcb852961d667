/*
 * Injection entry point that fills a HomeActivity's dependencies.
 */
package home.inject;

import com.calvinor.android.features.home.HomeActivity;

public interface HomeActivityInjector {
    void injectHomeActivity(HomeActivity instance);
}
