/*
 * onComplete carries no data, and failures arrive through onError.
 */
package app.screen.contract;

import errors.ErrorMessage;

public interface ActionCallback {
    void onComplete();
    void onError(ErrorMessage errorMessage);
}
