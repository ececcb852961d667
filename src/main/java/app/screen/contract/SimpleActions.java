/*
 * Two no-argument hooks with no return values or callbacks.
 */
package app.screen.contract;

public interface SimpleActions {
    void start();
    void stop();
}
