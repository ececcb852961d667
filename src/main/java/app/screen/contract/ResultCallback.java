package app.screen.contract;

import domain.Content;

import errors.ErrorMessage;

/**
 * Two-way result receiver: a result path carrying Content and an error path.
 */
public interface ResultCallback {
    void onResult(Content content);
    void onError(ErrorMessage errorMessage);
}
