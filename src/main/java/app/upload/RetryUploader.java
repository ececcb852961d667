package app.upload;

import app.documents.MediaUpload;

import kotlin.coroutines.Continuation;

public interface RetryUploader {
    /**
     * Takes a progress listener and a Continuation, and returns Object.
     */
    Object uploadWithRetry(MediaUpload source, ProgressListener progressListener, Continuation continuation);
}
