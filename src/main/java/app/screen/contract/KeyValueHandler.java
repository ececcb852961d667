/*
 * Every operation takes both key and value, including hasValue and removeValue.
 */
package app.screen.contract;

public interface KeyValueHandler {
    void putValue(String key, String value);
    boolean hasValue(String key, String value);
    void removeValue(String key, String value);
}
