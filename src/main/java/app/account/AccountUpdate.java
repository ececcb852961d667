package app.account;

/**
 * A change {@link AccountRegistry#update} makes to an account.
 */
public interface AccountUpdate {
}
