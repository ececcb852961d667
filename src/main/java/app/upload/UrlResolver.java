/*
 * Resolves a url against a base; Defaults.resolve forwards to resolve and throws if handler is
 * non-null.
 */
package app.upload;

public interface UrlResolver {
    public abstract String resolve(String url, String base);

    public static abstract class Defaults {
        public static String resolve(UrlResolver urlResolver, String url, String base, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: build");
            }
            // Example: mask 2 resolves against a null base, while mask 0 passes the given base
            // through.
            return urlResolver.resolve(url, (mask & 2) != 0 ? null : base);
        }
    }
}
