/*
 * Declares a handler that checks whether it can share an EventVideo, offers suspending prepare,
 * share and cleanup steps, and accepts a Uri through handleUri.
 */
package app.share;

import android.content.Context;
import android.net.Uri;

import app.content.EventVideo;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

public interface ShareHandler {
    boolean canHandle(Context context, EventVideo playVideoAttachment);

    Object cleanup(Continuation continuation);

    void handleUri(Uri uri);

    Object prepare(Continuation continuation);

    Object share(ShareError shareError, Context context, Function1 indexCallback, Continuation continuation);
}
