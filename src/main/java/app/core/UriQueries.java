package app.core;

import android.net.Uri;
import android.text.TextUtils;

import util.Numbers;

public abstract class UriQueries {

    public static boolean getQueryBoolean(Uri uri, String name, boolean defaultValue) {
        // A null uri or name returns the default.
        if (uri == null || name == null) {
            return defaultValue;
        }
        String queryParameter = uri.getQueryParameter(name);
        // An empty or absent parameter returns the default; any other value than "true" ignoring
        // case gives false.
        return TextUtils.isEmpty(queryParameter) ? defaultValue : Boolean.parseBoolean(queryParameter);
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
