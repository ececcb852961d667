/*
 * Success delivers a UserDetails and failure an ErrorMessage; ScreenViewModel.sendMessage uses it.
 */
package app.screen.contract;

import domain.UserDetails;

import errors.ErrorMessage;

public interface UserCallback {
    void onUser(UserDetails userIndex);
    void onError(ErrorMessage errorMessage);
}
