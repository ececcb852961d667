/*
 * Writes a MobileConfigurationUseCase into FeedActivity's field with no null check, and a repeat
 * call overwrites it. The field is in another package, so it must stay public.
 */
package app.feed.di;

import com.calvinor.android.features.community.ui.feed.FeedActivity;

import mobileconfig.MobileConfigurationUseCase;

public abstract class FeedActivityFieldInjector {
    public static void injectMobileConfigurationUseCase(FeedActivity FeedActivityObject, MobileConfigurationUseCase MobileConfigurationUseCaseObject) {
        FeedActivityObject.mobileConfigurationUseCase = MobileConfigurationUseCaseObject;
    }
}
