/*
 * Contract for building a Call that watches the channel with the given type and id.
 */
package chat.request;

import io.getstream.chat.android.client.ChatClient;
import io.getstream.result.call.Call;

public interface ChannelWatchRequest {
    Call watch(ChatClient requestContext, String channelType, String channelId);
}
