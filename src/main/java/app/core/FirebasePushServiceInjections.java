/*
 * Static setters that each assign one dependency to one field of a PushReceptionService. They keep
 * no state, so calling one again replaces the earlier value.
 */
package app.core;

import com.calvinor.android.features.notification.PushReceptionService;

import eventbus.EventBus;
import notification.usecase.NotificationChannelUseCase;
import mobileconfig.MobileConfigurationUseCase;
import app.account.TokenStore;

/**
 * A null service argument makes the assignment throw NullPointerException.
 */
public abstract class FirebasePushServiceInjections {
    public static void injectEventBus(PushReceptionService firebasePushService, EventBus eventBus) {
        firebasePushService.eventBus = eventBus;
    }

    public static void injectNotifier(PushReceptionService firebasePushService, MobileConfigurationUseCase mobileConfigurationUseCase) {
        firebasePushService.mobileConfigurationUseCase = mobileConfigurationUseCase;
    }

    public static void injectTokenStore(PushReceptionService firebasePushService, TokenStore tokenStore) {
        firebasePushService.tokenStore = tokenStore;
    }

    public static void injectChannelManager(PushReceptionService firebasePushService, NotificationChannelUseCase channelManager) {
        firebasePushService.channelManager = channelManager;
    }
}
