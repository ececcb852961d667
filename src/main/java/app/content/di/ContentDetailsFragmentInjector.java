/*
 * Single-method contract for injecting a ContentDetailsFragment, alongside
 * ContentDetailsFragmentFieldInjector's per-field setters.
 */
package app.content.di;

import com.calvinor.android.features.content.screen.details.ContentDetailsFragment;

public interface ContentDetailsFragmentInjector {
    void injectContentDetailsFragment(ContentDetailsFragment contentDetailsFragment);
}
