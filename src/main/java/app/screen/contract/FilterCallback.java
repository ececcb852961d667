/*
 * Success hands over a FilterItem through onConnected; failure gives an ErrorMessage.
 */
package app.screen.contract;

import domain.FilterItem;

import errors.ErrorMessage;

public interface FilterCallback {
    void onConnected(FilterItem filterItem);
    void onError(ErrorMessage errorMessage);
}
