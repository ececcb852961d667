// Stand-in for the Microsoft Authentication Library (MSAL), which is not served here (see README, "Stand-ins").
package com.microsoft.identity.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Creates the applications; one single-account application per process, kept in memory. */
public final class PublicClientApplication {
    private static SingleAccountPublicClientApplication singleAccountApplication;

    private PublicClientApplication() {
    }

    /**
     * Tells the listener on the main thread. No identity service is asked here, so the
     * configuration (client id, redirect, authorities) is not read.
     */
    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
            IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
        ISingleAccountPublicClientApplication application = singleAccountApplication();
        new Handler(Looper.getMainLooper()).post(() -> listener.onCreated(application));
    }

    private static synchronized ISingleAccountPublicClientApplication singleAccountApplication() {
        if (singleAccountApplication == null) {
            singleAccountApplication = new SingleAccountPublicClientApplication();
        }
        return singleAccountApplication;
    }
}
