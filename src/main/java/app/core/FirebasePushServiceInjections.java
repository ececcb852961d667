package app.core;

import com.calvinor.android.content.FirebasePushService;

import app.chat.EventBus;
import channels.ChannelManager;
import config.MobileConfigurationUseCase;
import notification.usecase.TokenStore;

/**
 * Each method assigns one service field. Go by the parameter type: injectNotifier sets
 * mobileConfigurationUseCase.
 */
public abstract class FirebasePushServiceInjections {
    public static void injectEventBus(FirebasePushService firebasePushService, EventBus eventBus) {
        firebasePushService.eventBus = eventBus;
    }

    public static void injectNotifier(FirebasePushService firebasePushService, MobileConfigurationUseCase mobileConfigurationUseCase) {
        firebasePushService.mobileConfigurationUseCase = mobileConfigurationUseCase;
    }

    public static void injectTokenStore(FirebasePushService firebasePushService, TokenStore tokenStore) {
        firebasePushService.tokenStore = tokenStore;
    }

    public static void injectChannelManager(FirebasePushService firebasePushService, ChannelManager channelManager) {
        firebasePushService.channelManager = channelManager;
    }
}
