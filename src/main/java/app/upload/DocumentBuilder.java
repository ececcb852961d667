/*
 * Builds a String from a file name and an extension; Defaults.build forwards to build and passes
 * null as the extension when bit 2 of mask is set.
 */
package app.upload;

public interface DocumentBuilder {
    public abstract String build(String fileName, String extension);

    public static abstract class Defaults {
        public static String build(DocumentBuilder documentBuilder, String fileName, String extension, int mask, Object handler) {
            // Any non-null handler throws, so callers always pass null here.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: build");
            }
            // Example: mask 2 passes null as the extension, while mask 0 or 1 passes the given
            // extension through.
            return documentBuilder.build(fileName, (mask & 2) != 0 ? null : extension);
        }
    }
}
