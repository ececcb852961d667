/*
 * Single-method contract for injecting a ContentDetailsActivity;
 * ContentDetailsActivityFieldInjector has the per-field setter.
 */
package app.content.di;

import com.calvinor.android.features.content.screen.details.ContentDetailsActivity;

public interface ContentDetailsActivityInjector {
    void injectContentDetailsActivity(ContentDetailsActivity contentDetailsActivity);
}
