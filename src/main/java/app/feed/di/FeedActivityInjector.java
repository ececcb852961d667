/*
 * One-method contract for injecting a FeedActivity instance's dependencies.
 */
package app.feed.di;

import com.calvinor.android.features.community.ui.feed.FeedActivity;

public interface FeedActivityInjector {
   void injectFeedActivity(FeedActivity activity);
}
