/*
 * One-method contract for injecting a FeedFragment, alongside its field setters.
 */
package app.feed.di;

import com.calvinor.android.features.community.ui.feed.FeedFragment;

public interface FeedFragmentInjector {
   void injectFeedFragment(FeedFragment fragment);
}
