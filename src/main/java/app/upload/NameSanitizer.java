/*
 * Maps a file name to a sanitized file name String.
 */
package app.upload;

public interface NameSanitizer {
    public abstract String sanitize(String fileName);
}
