/*
 * Declares the call that FirebasePushServiceBase.injectService makes on its generated component to
 * fill a PushReceptionService.
 */
package app.core;

import com.calvinor.android.features.notification.PushReceptionService;

public interface FirebasePushServiceInjector {
    void injectFirebasePushService(PushReceptionService firebasePushService);
}
