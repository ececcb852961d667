/*
 * A start and stop pair; nothing here ties the two calls together.
 */
package app.account;

public interface Starter {
    void start();

    void stop();
}
