package app.auth;

/**
 * Told by a {@link TokenSession} about its token.
 */
public interface AuthListener {
}
