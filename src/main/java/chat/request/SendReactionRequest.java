/*
 * Contract for building a Call that sends a Reaction for a User, with a flag asking for a unique
 * reaction.
 */
package chat.request;

import io.getstream.chat.android.models.Reaction;
import io.getstream.chat.android.models.User;

import io.getstream.chat.android.client.ChatClient;
import io.getstream.result.call.Call;

public interface SendReactionRequest {
    Call send(ChatClient requestContext, Reaction reaction, boolean enforceUnique, User user);
}
