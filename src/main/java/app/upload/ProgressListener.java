package app.upload;

/**
 * Progress callback invoked while a file transfer is running.
 */
public interface ProgressListener {
    /**
     * Receives the bytes moved so far and the total byte count.
     */
    public abstract void onProgress(long bytesTransferred, long totalBytes);
}
