package app.account;

/**
 * A query of {@link AccountRegistry} for one account id, direct or from its cache.
 */
public interface AccountQuery {
}
