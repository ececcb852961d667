package app.core;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.calvinor.android.content.FirebasePushService;

public abstract class FirebasePushServiceBase extends FirebaseMessagingService implements xu0.b_2 {
    /**
     * Volatile so the unlocked first read in getComponentManager sees a fully built instance.
     */
    private volatile vu0.i_2 componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;
    
    public final vu0.i_2 getComponentManager() {
        // Double-checked locking. The lock is taken only until the manager exists, and it is
        // created at most once.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected vu0.i_2 createComponentManager() {
        return new vu0.i_2(this);
    }

    @Override 
    public final Object g() {
        return getComponentManager().g();
    }

    protected void injectService() {
        // The flag limits injection to once per instance, even if onCreate runs again.
        if (!this.injected) {
            this.injected = true;
            ((FirebasePushServiceInjector) g()).injectFirebasePushService((FirebasePushService) xu0.d_2.a(this));
        }
    }

    @Override 
    public void onCreate() {
        // Injection runs before super.onCreate so fields are set before the base service starts.
        injectService();
        super.onCreate();
    }
}
