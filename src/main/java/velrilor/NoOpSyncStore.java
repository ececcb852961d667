/*
 * Threads repository that stores nothing: selectThread gives null, selectThreads gives an empty
 * list, and inserts, upserts, deletes and clear return Unit, all without suspending.
 */
package velrilor;

import io.getstream.chat.android.client.persistance.repository.ThreadsRepository;
import io.getstream.chat.android.models.Message;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

public final class NoOpSyncStore implements ThreadsRepository {
  public static final NoOpSyncStore INSTANCE = new NoOpSyncStore();
  private NoOpSyncStore() {
  }

  /**
   * Null for any cid.
   */
  @Override
  public Object selectThread(String cid, Continuation $completion) {
    return null;
  }

  /**
   * Empty list even for a non-empty cid list; threads passed to insertThreads or the upsert calls
   * are not kept for it.
   */
  @Override
  public Object selectThreads(List cids, Continuation $completion) {
    return CollectionsKt.emptyList();
  }

  @Override
  public Object insertThreads(List syncState, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object upsertMessagesInThread(List syncState, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object upsertMessageInThread(Message message, Continuation $completion) {
    return Unit.INSTANCE;
  }

  /**
   * Returns Unit; there are no threads to delete.
   */
  @Override
  public Object deleteChannelThreads(String cid, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object clear(Continuation $completion) {
    return Unit.INSTANCE;
  }
}
