/*
 * Builds an https share link from the host of a list's first URL string; buildShareLink only
 * forwards to buildLink.
 */
package app.account;

import android.net.Uri;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class Links {
    public static final String buildShareLink(List list, String str) {
        return buildLink(list, str);
    }

    // Builds https://<host of the first entry>/a/<path>, or null when either part is missing.
    private static final String buildLink(List list, String path) {
        String link = null;
        if (path != null) {
            String first = (String) CollectionsKt.firstOrNull(list);
            if (first != null) {
                Uri uri = Uri.parse(first);
                if (uri != null) {
                    link = new Uri.Builder().scheme("https").authority(uri.getHost()).appendPath("a").appendPath(path)
                            .build().toString();
                }
            }
        }
        return link;
    }
}
