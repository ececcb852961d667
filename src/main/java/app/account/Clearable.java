/*
 * A single clear operation; what it empties is left to implementers.
 */
package app.account;

public interface Clearable {
    void clear();
}
