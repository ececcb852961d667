/*
 * Contract for building a Call that queries channels by type and id, paged by offset and limit,
 * with a filter, a sorter and a member list, through a ChatClient.
 */
package chat.request;

import io.getstream.chat.android.models.FilterObject;
import io.getstream.chat.android.models.querysort.QuerySorter;

import java.util.List;

import io.getstream.chat.android.client.ChatClient;
import io.getstream.result.call.Call;

public interface QueryChannelsRequest {
    Call query(ChatClient requestContext, String channelType, String channelId, int offset, int limit, FilterObject filterObject, QuerySorter querySorter, List<String> members);
}
