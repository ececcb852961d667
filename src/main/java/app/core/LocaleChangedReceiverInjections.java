/*
 * Static setters that each assign one dependency to one field of a LocaleChangedReceiver. They
 * keep no state, so calling one again replaces the earlier value.
 */
package app.core;

import com.calvinor.android.content.LocaleChangedReceiver;

import app.account.AccountScreen;
import notification.usecase.NotificationChannelUseCase;
import language.LanguageProvider;
import community.AppConfig;

/**
 * A null receiver argument makes the assignment throw NullPointerException.
 */
public abstract class LocaleChangedReceiverInjections {

    public static void injectLocaleTracker(LocaleChangedReceiver localeChangedReceiver, LanguageProvider languageProvider) {
        localeChangedReceiver.languageProvider = languageProvider;
    }

    public static void injectConfigStore(LocaleChangedReceiver localeChangedReceiver, AppConfig configStore) {
        localeChangedReceiver.configStore = configStore;
    }

    public static void injectDispatcherLocale(LocaleChangedReceiver localeChangedReceiver, AccountScreen accountScreen) {
        localeChangedReceiver.accountScreen = accountScreen;
    }

    public static void injectLogger(LocaleChangedReceiver localeChangedReceiver, NotificationChannelUseCase channelManager) {
        localeChangedReceiver.channelManager = channelManager;
    }
}
