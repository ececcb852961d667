/*
 * Static setters that write dependencies straight into ExploreFragment fields, so those fields
 * must be public.
 */
package explore.inject;

import com.calvinor.android.features.explore.ExploreFragment;

import analytics.AnalyticsCallbacks;

import app.core.LinkLauncher;
import app.upload.PathHelper;

import language.LanguageProvider;

public abstract class ExploreFragmentSetters {

    public static void setAnalytics(ExploreFragment exploreFragment, AnalyticsCallbacks analyticsCallbacks) {
        exploreFragment.analyticsCallbacks = analyticsCallbacks;
    }

    /**
     * Despite its name, this stores the LanguageProvider.
     */
    public static void setEventBus(ExploreFragment exploreFragment, LanguageProvider languageProvider) {
        exploreFragment.languageProvider = languageProvider;
    }

    /**
     * Despite its name, this stores the PathHelper in pathHelper.
     */
    public static void setImageLoader(ExploreFragment exploreFragment, PathHelper path) {
        exploreFragment.pathHelper = path;
    }

    /**
     * Despite its name, this stores the LinkLauncher.
     */
    public static void setPreferences(ExploreFragment exploreFragment, LinkLauncher linkLauncher) {
        exploreFragment.linkLauncher = linkLauncher;
    }

}
