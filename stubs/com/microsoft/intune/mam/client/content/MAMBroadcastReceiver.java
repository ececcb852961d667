// Stand-in for the Intune MAM SDK, which is not served here (see README, "Stand-ins").
package com.microsoft.intune.mam.client.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class MAMBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        onMAMReceive(context, intent);
    }

    public abstract void onMAMReceive(Context context, Intent intent);
}
