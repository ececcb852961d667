/*
 * Holds one token string that can be saved, read back and cleared.
 */
package app.account;

public interface TokenStore {
    void clear();

    String get();

    void save(String token);
}
