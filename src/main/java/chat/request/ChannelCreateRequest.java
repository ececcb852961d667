/*
 * Contract for building a Call that creates a channel from a type, an id, member ids and extra
 * data, through the given ChatClient.
 */
package chat.request;

import java.util.List;
import java.util.Map;

import io.getstream.chat.android.client.ChatClient;
import io.getstream.result.call.Call;

public interface ChannelCreateRequest {
    Call create(ChatClient requestContext, String channelType, String channelId, List<String> memberIds, Map<String, Object> extraData);
}
