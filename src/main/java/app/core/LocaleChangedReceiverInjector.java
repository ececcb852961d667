/*
 * Declares the single call that fills a LocaleChangedReceiver with its dependencies.
 */
package app.core;

import com.calvinor.android.content.LocaleChangedReceiver;

public interface LocaleChangedReceiverInjector {
    void injectLocaleChangedReceiver(LocaleChangedReceiver localeChangedReceiver);
}
