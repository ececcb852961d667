/*
 * The constructor stores the given token and the getter returns that same reference, so a null
 * passed in comes back null.
 */
package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiChatToken;

/**
 * Wraps a chat token the backend sent.
 */
public final class ChatTokenResponse {
    private ApiChatToken chatToken;

    public ChatTokenResponse(final ApiChatToken chatToken) {
        this.chatToken = chatToken;
    }

    public ApiChatToken getChatToken() {
        return chatToken;
    }
}
