package app.account;

/**
 * The view model of a signed-in cell's session, that {@link ViewModelFactory} makes.
 */
public abstract class SessionViewModel extends androidx.lifecycle.ViewModel {
}
