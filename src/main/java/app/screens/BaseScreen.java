package app.screens;

/**
 * The common type of the screens' local stores.
 */
public interface BaseScreen {
}
