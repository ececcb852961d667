package app.local.screens;

import java.util.List;

import app.screens.BaseScreen;

import v81.h_2;

/**
 * Raw List parameters leave reply element types unchecked at compile time.
 */
public interface ReplyScreen extends BaseScreen {
    h_2 observeReplies();

    void addReplies(List replies);

    void setReplies(List replies);

    void clear();
}
