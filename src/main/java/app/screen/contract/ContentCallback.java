/*
 * Delivers a Content on success or an ErrorMessage on failure.
 */
package app.screen.contract;

import domain.Content;

import errors.ErrorMessage;

public interface ContentCallback {
    void onContent(Content content);
    void onError(ErrorMessage errorMessage);
}
