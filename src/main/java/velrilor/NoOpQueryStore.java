/*
 * Query-channels repository that stores nothing: insertQueryChannels and clear return Unit
 * immediately.
 */
package velrilor;

import io.getstream.chat.android.client.persistance.repository.QueryChannelsRepository;
import io.getstream.chat.android.client.query.QueryChannelsSpec;
import io.getstream.chat.android.models.FilterObject;
import io.getstream.chat.android.models.querysort.QuerySorter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NoOpQueryStore implements QueryChannelsRepository {
  public static final NoOpQueryStore INSTANCE = new NoOpQueryStore();
  private NoOpQueryStore() {
  }

  @Override
  public Object insertQueryChannels(QueryChannelsSpec query, Continuation $completion) {
    return Unit.INSTANCE;
  }

  /**
   * Returns null for any filter and sorter, so a saved query spec is never found, even one just
   * passed to insertQueryChannels.
   */
  @Override
  public Object selectBy(FilterObject filter, QuerySorter sorter, Continuation $completion) {
    return null;
  }

  @Override
  public Object clear(Continuation $completion) {
    return Unit.INSTANCE;
  }
}
