package contract;

/**
 * The common type of the service contracts.
 */
public interface BaseContract {
}
