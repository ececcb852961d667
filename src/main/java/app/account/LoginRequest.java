package app.account;

/**
 * A login that {@link AuthRepository#createLogin} builds.
 */
public interface LoginRequest {
}
