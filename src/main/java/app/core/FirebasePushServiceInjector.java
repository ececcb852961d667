package app.core;

import com.calvinor.android.content.FirebasePushService;

/**
 * Single entry point that injects all fields of the push service.
 */
public interface FirebasePushServiceInjector {
    void injectFirebasePushService(FirebasePushService firebasePushService);
}
