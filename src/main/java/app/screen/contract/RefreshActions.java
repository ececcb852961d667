/*
 * onRefresh carries no data; ScreenViewModel.deleteMessage reports through this pair.
 */
package app.screen.contract;

import errors.ErrorMessage;

public interface RefreshActions {
    void onRefresh();
    void onError(ErrorMessage errorMessage);
}
