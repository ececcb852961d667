package chat.request;

import k31.a_2;
import k31.r_2;

public interface ChannelWatchRequest {
    /**
     * This is the only abstract method, so implementations can be supplied as a lambda.
     */
    r_2 watch(a_2 requestContext, String channelType, String channelId);
}
