package chat.request;

import java.util.List;
import java.util.Map;

import k31.a_2;
import k31.r_2;

public interface ChannelCreateRequest {
    /**
     * This is the only abstract method, so a lambda or method reference can implement the
     * interface.
     */
    r_2 create(a_2 requestContext, String channelType, String channelId, List<String> memberIds, Map<String, Object> extraData);
}
