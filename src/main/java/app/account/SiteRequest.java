package app.account;

/**
 * A request to a site that {@link AuthRepository#createRequest} builds.
 */
public interface SiteRequest {
}
