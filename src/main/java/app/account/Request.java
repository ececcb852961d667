package app.account;

/**
 * A request that {@link RequestFactory} builds from four strings.
 */
public interface Request {
}
