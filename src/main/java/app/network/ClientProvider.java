/*
 * Single-method contract that hands out a LoginClient to callers.
 */
package app.network;

public interface ClientProvider {

    LoginClient getClient();

}
