package app.account;

/**
 * The session of an account that an {@link AccountProvider} knows by its id.
 */
public interface AccountSession {
}
