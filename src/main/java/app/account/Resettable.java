/*
 * One clear method; same shape as Clearable, but a separate type.
 */
package app.account;

public interface Resettable {
    void clear();
}
