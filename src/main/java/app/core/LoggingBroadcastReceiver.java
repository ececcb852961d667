/*
 * Base MAM broadcast receiver that debug-logs each received intent through Timber, under a tag
 * fixed at construction.
 */
package app.core;

import android.content.Context;
import timber.log.Timber;
import android.content.Intent;

import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;

import java.util.Objects;

/**
 * Broadcast receiver that logs received intents.
 */
public abstract class LoggingBroadcastReceiver extends MAMBroadcastReceiver {

    private final String logTag;

    /**
     * A null tag fails here with NullPointerException rather than at the first log call.
     */
    public LoggingBroadcastReceiver(String str) {
        Objects.requireNonNull(str);
        this.logTag = str;
    }

    /**
     * Subclasses that override this method log only if they call super.
     */
    @Override 
    public void onMAMReceive(Context context, Intent intent) {
        Timber.tag(this.logTag).d("onReceive(intent=%s)", intent);
    }
}
