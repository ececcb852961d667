package chat.request;

import io.getstream.chat.android.models.FilterObject;
import io.getstream.chat.android.models.querysort.QuerySorter;

import java.util.List;

import k31.a_2;
import k31.r_2;

public interface QueryChannelsRequest {
    /**
     * Eight parameters in fixed order; as the only abstract method, a lambda can implement it.
     */
    r_2 query(a_2 requestContext, String channelType, String channelId, int offset, int limit, FilterObject filterObject, QuerySorter querySorter, List<String> members);
}
