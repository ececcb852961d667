/*
 * Declares the single call that gives an ApplicationUpdatedReceiver to something that fills in its
 * dependencies.
 */
package app.core;

import com.calvinor.android.content.ApplicationUpdatedReceiver;

public interface ApplicationUpdatedReceiverInjector {
    void injectApplicationUpdatedReceiver(ApplicationUpdatedReceiver applicationUpdatedReceiver);
}
