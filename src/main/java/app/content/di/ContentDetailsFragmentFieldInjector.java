/*
 * Static setters that each write one of ten dependencies straight into a ContentDetailsFragment
 * field. No setter checks for null or depends on being called in any order, and calling one again
 * replaces the earlier value. The fragment is in another package, so every target field must stay
 * public or these assignments stop compiling.
 */
package app.content.di;

import app.account.Bundle2;
import app.core.Clock;
import app.core.LinkLauncher;
import app.result.UserImageUrlBuilder;

import com.calvinor.android.features.content.screen.details.ContentDetailsFragment;

import delegates.ContentDetailsDelegate;

import handlers.ContentDetailsHandler;

import coil.ImageLoader;

import locale.DateTimeFormatProvider;
import language.LanguageProvider;

import session.SessionManager;

public abstract class ContentDetailsFragmentFieldInjector {
    /**
     * Same as ContentDetailsActivityFieldInjector.injectLinkLauncher, but it writes the fragment's
     * own field.
     */
    public static void injectLinkLauncher(ContentDetailsFragment contentDetailsFragment, LinkLauncher linkLauncher) {
        contentDetailsFragment.linkLauncher = linkLauncher;
    }

    public static void injectImageLoader(ContentDetailsFragment contentDetailsFragment, ImageLoader imageLoader) {
        contentDetailsFragment.imageLoader = imageLoader;
    }

    public static void injectClock(ContentDetailsFragment contentDetailsFragment, Clock clock) {
        contentDetailsFragment.clock = clock;
    }

    /**
     * This is the type ConnectionRepositoryBinding provides from a ScreenModel.
     */
    public static void injectUserImageUrlBuilder(ContentDetailsFragment contentDetailsFragment, UserImageUrlBuilder userImageUrlBuilder) {
        contentDetailsFragment.userImageUrlBuilder = userImageUrlBuilder;
    }

    public static void injectContentDetailsDelegate(ContentDetailsFragment contentDetailsFragment, ContentDetailsDelegate contentDetailsDelegate) {
        contentDetailsFragment.contentDetailsDelegate = contentDetailsDelegate;
    }

    /**
     * Only the format provider is set here; this injector has no DateTimeFormatter setter, unlike
     * the feed one.
     */
    public static void injectDateTimeFormatProvider(ContentDetailsFragment contentDetailsFragment, DateTimeFormatProvider dateTimeFormatProvider) {
        contentDetailsFragment.dateTimeFormatProvider = dateTimeFormatProvider;
    }

    /**
     * Same LanguageProvider type that LanguageRepositoryBinding builds and
     * FeedFragmentFieldInjector also injects.
     */
    public static void injectLanguageProvider(ContentDetailsFragment contentDetailsFragment, LanguageProvider languageProvider) {
        contentDetailsFragment.languageProvider = languageProvider;
    }

    /**
     * Takes the nested SessionManager.Token type, not a SessionManager.
     */
    public static void injectSessionToken(ContentDetailsFragment contentDetailsFragment, SessionManager.Token sessionToken) {
        contentDetailsFragment.sessionToken = sessionToken;
    }

    public static void injectBundle2(ContentDetailsFragment contentDetailsFragment, Bundle2 bundle2) {
        contentDetailsFragment.bundle2 = bundle2;
    }

    public static void injectContentDetailsHandler(ContentDetailsFragment contentDetailsFragment, ContentDetailsHandler contentDetailsHandler) {
        contentDetailsFragment.contentDetailsHandler = contentDetailsHandler;
    }
}
