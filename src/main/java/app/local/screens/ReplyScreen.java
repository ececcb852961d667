/*
 * A BaseScreen that holds replies, observable as a Flow, with add, set and clear operations.
 */
package app.local.screens;

import java.util.List;

import app.screens.BaseScreen;

import kotlinx.coroutines.flow.Flow;

public interface ReplyScreen extends BaseScreen {
    Flow observeReplies();

    void addReplies(List replies);

    void setReplies(List replies);

    void clear();
}
