/*
 * Single factory method that builds a Request from four string arguments.
 */
package app.account;

public interface RequestFactory {
    Request createRequest(String first, String second, String third, String fourth);
}
