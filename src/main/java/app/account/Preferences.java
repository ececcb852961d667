/*
 * Named key-value storage for booleans and strings, with a default for boolean reads and removal
 * by name.
 */
package app.account;

public interface Preferences {
    boolean getBoolean(String name, String key, boolean defaultValue);

    String getString(String name, String key);

    void putBoolean(String name, String key, boolean value);

    void putString(String name, String key, String value);

    void remove(String name);
}
