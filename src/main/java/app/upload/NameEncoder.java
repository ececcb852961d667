/*
 * Turns a plaintext String into an encoded name String.
 */
package app.upload;

public interface NameEncoder {
    String encodeName(String plaintext);
}
