/*
 * Static setters that write dependencies straight into public HomeActivity fields.
 */
package home.inject;

import com.calvinor.android.features.home.HomeActivity;

import language.LanguageProvider;

import app.upload.PathHelper;

import coil.ImageLoader;

public abstract class HomeActivitySetters {

    /**
     * Despite its name, this stores the ImageLoader.
     */
    public static void setCoordinator(HomeActivity activity, ImageLoader imageLoader) {
        activity.imageLoader = imageLoader;
    }

    /**
     * Despite its name, this stores the LanguageProvider.
     */
    public static void setSession(HomeActivity activity, LanguageProvider languageProvider) {
        activity.languageProvider = languageProvider;
    }

    /**
     * Despite its name, this stores the PathHelper as learningWebLinkUrlBuilder.
     */
    public static void setTracker(HomeActivity activity, PathHelper learningWebLinkUrlBuilder) {
        activity.learningWebLinkUrlBuilder = learningWebLinkUrlBuilder;
    }

}
