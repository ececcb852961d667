/*
 * Sets the activity's linkLauncher field directly. The activity is in another package, so that
 * field must stay public for this to compile.
 */
package app.content.di;

import app.core.LinkLauncher;

import com.calvinor.android.features.content.screen.details.ContentDetailsActivity;

public abstract class ContentDetailsActivityFieldInjector {
    public static void injectLinkLauncher(ContentDetailsActivity cDActivity, LinkLauncher linkLauncher) {
        cDActivity.linkLauncher = linkLauncher;
    }
}
