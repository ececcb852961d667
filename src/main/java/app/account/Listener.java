/*
 * Callbacks for ready, start, stop, pause and resume events of one lifecycle.
 */
package app.account;

public interface Listener {
    void onReady();

    void onStart();

    void onStop();

    void onPause();

    void onResume();
}
