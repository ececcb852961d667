/*
 * Start and cancel operations; no order between the two is enforced here.
 */
package app.account;

public interface Lifecycle {
    void cancel();

    void start();
}
