/*
 * Exposes a LiveData of ChatClient and a navigator; getRepository returns the chat library's
 * TokenProvider, not app.upload.TokenProvider.
 */
package app.screen.contract;

import androidx.lifecycle.LiveData;

import io.getstream.chat.android.client.ChatClient;
import io.getstream.chat.android.client.token.TokenProvider;

import navigation.Navigator;

public interface ScreenDependencies {
    LiveData<ChatClient> getLiveState();
    TokenProvider getRepository();
    Navigator getNavigator();
}
