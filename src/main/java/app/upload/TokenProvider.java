/*
 * Supplies a token String on demand and takes no arguments.
 */
package app.upload;

public interface TokenProvider {
    String getToken();
}
