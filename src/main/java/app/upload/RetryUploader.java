package app.upload;

import app.documents.MediaUpload;

import o51.e_2;

public interface RetryUploader {
    /**
     * Takes a progress listener and an e_2 continuation, and returns Object.
     */
    Object uploadWithRetry(MediaUpload source, ProgressListener progressListener, e_2 continuation);
}
