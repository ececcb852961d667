/*
 * Interface for opening links and web links, sharing text or items, and starting app links or
 * Custom Tabs from an Activity or Context. The nested LinkLauncherDefaults holds static helpers
 * that substitute a ResourceIds2 default for an omitted resource-id argument and then forward to
 * the matching interface method. A bit in defaultsMask selects whether that argument is replaced.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;

import java.util.List;

import kotlin.jvm.functions.Function0;

import app.resources.ResourceIds2;
import web.WebLink;

public interface LinkLauncher {

    /**
     * Each helper tests exactly one bit of defaultsMask and ignores the rest, so only the
     * resource-id argument can be defaulted. Any non-null obj throws UnsupportedOperationException
     * before anything is forwarded.
     */
    abstract class LinkLauncherDefaults {
        /**
         * Bit value 8 replaces longLabel. Example: defaultsMask 8 with longLabel 0 forwards
         * ResourceIds2.defaultShareResource; defaultsMask 0 forwards the caller's longLabel
         * unchanged.
         */
        public static boolean startShareDefaults(LinkLauncher linkLauncher, Activity activity, String str, String shortLabel, int longLabel, Function0 action, int defaultsMask, Object obj) {
            if (obj == null) {
                if ((defaultsMask & 8) != 0) {
                    longLabel = ResourceIds2.defaultShareResource;
                }
                return linkLauncher.startShare(activity, str, shortLabel, longLabel, action);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startShare");
        }

        /**
         * Bit value 4 replaces resourceId with ResourceIds2.defaultLinkResource before calling
         * startLink; for example, a mask of 5 still triggers it.
         */
        public static boolean startLinkInActivityDefaults(LinkLauncher linkLauncher, Activity activity, String str, int resourceId, int defaultsMask, Object obj) {
            if (obj == null) {
                if ((defaultsMask & 4) != 0) {
                    resourceId = ResourceIds2.defaultLinkResource;
                }
                return linkLauncher.startLink(activity, str, resourceId);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startLink");
        }

        /**
         * Bit value 4 selects defaultLinkResource; forwards to startLinkInContext.
         */
        public static boolean startLinkInContextDefaults(LinkLauncher linkLauncher, Context context, String str, int resourceId, int defaultsMask, Object obj) {
            if (obj == null) {
                if ((defaultsMask & 4) != 0) {
                    resourceId = ResourceIds2.defaultLinkResource;
                }
                return linkLauncher.startLinkInContext(context, str, resourceId);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startLink");
        }

        /**
         * Bit value 8 selects defaultLinkResource; forwards to startAppLink, the Context variant,
         * not startAppLinkInActivity.
         */
        public static boolean startAppLinkDefaults(LinkLauncher linkLauncher, Context context, String str, String str2, int resourceId, int defaultsMask, Object obj) {
            if (obj == null) {
                if ((defaultsMask & 8) != 0) {
                    resourceId = ResourceIds2.defaultLinkResource;
                }
                return linkLauncher.startAppLink(context, str, str2, resourceId);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startAppLink");
        }

        /**
         * Bit value 8 selects defaultLinkResource; requestCode and str pass through unchanged to
         * startCustomTabs.
         */
        public static void startCustomTabsDefaults(LinkLauncher linkLauncher, Activity activity, int requestCode, String str, int resourceId, int defaultsMask, Object obj) {
            if (obj == null) {
                if ((defaultsMask & 8) != 0) {
                    resourceId = ResourceIds2.defaultLinkResource;
                }
                linkLauncher.startCustomTabs(activity, requestCode, str, resourceId);
                return;
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startCustomTabs");
        }

        /**
         * Bit value 32 selects defaultLinkResource; linkCallback and activity pass through to
         * openWebLinkWithCallback.
         */
        public static void openWebLinkWithCallbackDefaults(LinkLauncher linkLauncher, String str, WebLink webLink, String str2, ActivityResultLauncher<Intent> linkCallback, Activity activity, int resourceId, int defaultsMask, Object obj) {
            if (obj == null) {
                if ((defaultsMask & 32) != 0) {
                    resourceId = ResourceIds2.defaultLinkResource;
                }
                linkLauncher.openWebLinkWithCallback(str, webLink, str2, linkCallback, activity, resourceId);
                return;
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openWebLink");
        }

        /**
         * Bit value 16 selects defaultLinkResource before forwarding to openWebLink.
         */
        public static void openWebLinkInActivityDefaults(LinkLauncher linkLauncher, String str, WebLink webLink, String str2, Activity activity, int resourceId, int defaultsMask, Object obj) {
            if (obj == null) {
                if ((defaultsMask & 16) != 0) {
                    resourceId = ResourceIds2.defaultLinkResource;
                }
                linkLauncher.openWebLink(str, webLink, str2, activity, resourceId);
                return;
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openWebLink");
        }

        /**
         * Bit value 16 selects defaultLinkResource before forwarding to openWebLinkInContext.
         */
        public static void openWebLinkInContextDefaults(LinkLauncher linkLauncher, String str, WebLink webLink, String str2, Context context, int resourceId, int defaultsMask, Object obj) {
            if (obj == null) {
                if ((defaultsMask & 16) != 0) {
                    resourceId = ResourceIds2.defaultLinkResource;
                }
                linkLauncher.openWebLinkInContext(str, webLink, str2, context, resourceId);
                return;
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openWebLink");
        }
    }

    Intent createLinkIntent(String str);

    boolean startShare(Activity activity, String str, String shortLabel, int longLabel, Function0 action);

    Intent createLinkIntentForContext(Context context, WebLink webLink, String str);

    boolean startShareItems(Activity activity, List items, String str, int longLabel, Function0 action);

    void openWebLink(String str, WebLink webLink, String str2, Activity activity, int resourceId);

    void openWebLinkInContext(String str, WebLink webLink, String str2, Context context, int resourceId);

    boolean openLink(Activity activity, String str);

    boolean start(Activity activity);

    void openWebLinkWithCallback(String str, WebLink webLink, String str2, ActivityResultLauncher<Intent> linkCallback, Activity activity, int resourceId);

    void startCustomTabs(Activity activity, int requestCode, String str, int resourceId);

    boolean startLink(Activity activity, String str, int resourceId);

    boolean startLinkInContext(Context context, String str, int resourceId);

    boolean startAppLinkInActivity(Activity activity, String str, String str2, int resourceId);

    boolean startAppLink(Context context, String str, String str2, int resourceId);

    boolean startUriAppLink(Context context, Uri uri, String str, Function0 action);

    boolean startUriInActivity(Activity activity, Uri uri, String str, Function0 action);
}
