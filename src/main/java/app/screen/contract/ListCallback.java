/*
 * Raw List success path; ScreenViewModel.queryChannels reports through it.
 */
package app.screen.contract;

import errors.ErrorMessage;

import java.util.List;

public interface ListCallback {
    void onItems(List value);
    void onError(ErrorMessage errorMessage);
}
