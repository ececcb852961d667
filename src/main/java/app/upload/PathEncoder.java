/*
 * Encodes a path String into another String.
 */
package app.upload;

public interface PathEncoder {
    public abstract String encode(String path);
}
