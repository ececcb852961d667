package app.share;

import android.content.Context;
import android.net.Uri;

import app.media.PlayVideoAttachment;

import o51.e_2;

import y51.l_2;

public interface ShareHandler {
    boolean canHandle(Context context, PlayVideoAttachment playVideoAttachment);

    Object cleanup(e_2 continuation);

    void handleUri(Uri uri);

    Object prepare(e_2 continuation);

    /**
     * The error factory comes first and the context second; the result is returned as Object.
     */
    Object share(ShareError shareError, Context context, l_2 indexCallback, e_2 continuation);
}
