package app.core;

import android.net.Uri;
import android.text.TextUtils;

import util.Numbers;

public abstract class UriQueries {

    public static boolean getQueryBoolean(Uri uri, String name, boolean defaultValue) {
        // Only a null uri or name returns the default.
        if (uri == null || name == null) {
            return defaultValue;
        }
        // A missing parameter, or any value other than "true" ignoring case, gives false, not the
        // default.
        return Boolean.parseBoolean(uri.getQueryParameter(name));
    }

    public static int getQueryInt(Uri uri, String name, int defaultValue) {
        if (uri == null || name == null) {
            return defaultValue;
        }
        String queryParameter = uri.getQueryParameter(name);
        // An empty or absent parameter returns the default without parsing.
        return TextUtils.isEmpty(queryParameter) ? defaultValue : Numbers.parseInt(queryParameter, defaultValue);
    }
}
