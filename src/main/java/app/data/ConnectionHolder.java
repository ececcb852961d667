package app.data;

/**
 * Holds a connection; {@link app.auth.TokenSession} builds on it.
 */
public interface ConnectionHolder {
}
