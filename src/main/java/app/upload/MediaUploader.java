/*
 * Declares uploads of a DocumentFile with a SecuredRepository and a secured URL lookup; two of
 * these take a Continuation and return Object. Defaults.uploadSecuredMedia forwards every argument
 * except the progress listener, for which it passes null when bit 8 of mask is set.
 */
package app.upload;

import app.documents.DocumentFile;
import app.documents.SecuredRepository;

import app.network.InputStreamRequestBody;

import kotlin.coroutines.Continuation;

public interface MediaUploader {
    Object uploadMedia(DocumentFile file, SecuredRepository securedRepository, Continuation continuation);
    /**
     * Unlike the other two methods, this returns UploadMediaResult directly instead of taking an
     * Continuation.
     */
    UploadMediaResult uploadSecuredMedia(DocumentFile file, SecuredRepository securedRepository, UploadInfo uploadInfo, InputStreamRequestBody.ProgressListener progressListener);
    Object getSecuredUrl(String str, Continuation continuation);

    public static abstract class Defaults {
        public static UploadMediaResult uploadSecuredMedia(MediaUploader mediaUploader, DocumentFile documentFile, SecuredRepository securedRepository, UploadInfo uploadInfo, InputStreamRequestBody.ProgressListener progressListener, int mask, Object handler) {
            // Any non-null handler throws, so callers always pass null here.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: uploadSecuredMedia");
            }
            // Bit 8 stands for the fourth parameter, progressListener: mask 8 sends null, and mask
            // 0 sends the listener given.
            return mediaUploader.uploadSecuredMedia(documentFile, securedRepository, uploadInfo, (mask & 8) != 0 ? null : progressListener);
        }
    }
}
