/*
 * Builds the exception to report for a given context and video.
 */
package app.share;

import android.content.Context;

import app.content.EventVideo;

public interface ShareError {
    Exception createError(Context context, EventVideo playVideoAttachment);
}
