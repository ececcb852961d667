package app.account;

/**
 * An account that an {@link AccountProvider} knows by its id.
 */
public interface Account {
}
