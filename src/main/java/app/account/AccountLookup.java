package app.account;

/**
 * What {@link AccountRegistry#lookup} finds for an account id.
 */
public interface AccountLookup {
}
