/*
 * Same shape as ListCallback; ScreenViewModel.queryUsers uses this one instead.
 */
package app.screen.contract;

import errors.ErrorMessage;

import java.util.List;

public interface ListResultCallback {
    void onItems(List value);
    void onError(ErrorMessage errorMessage);
}
