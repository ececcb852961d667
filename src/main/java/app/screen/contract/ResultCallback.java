package app.screen.contract;

import domain.Content;

import errors.ErrorMessage;

/**
 * Two-way result receiver: an error path and a details path carrying Content.
 */
public interface ResultCallback {
    void onResult(ErrorMessage errorMessage);
    void onDetails(Content content);
}
