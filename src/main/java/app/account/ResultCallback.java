/*
 * Reports either an error message or a result made of two booleans.
 */
package app.account;

public interface ResultCallback {
    void onError(String message);

    void onResult(boolean first, boolean second);
}
