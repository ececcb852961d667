/*
 * Three outlets: a String result, a long timestamp, or an ErrorMessage.
 */
package app.screen.contract;

import errors.ErrorMessage;

public interface TextCallback {
    void onText(String content);
    void onTimestamp(long time);
    void onError(ErrorMessage errorMessage);
}
