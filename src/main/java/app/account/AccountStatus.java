package app.account;

/**
 * The status {@link AccountRegistry#status} tells for an account id.
 */
public interface AccountStatus {
}
