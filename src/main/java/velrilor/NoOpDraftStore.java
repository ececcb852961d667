/*
 * Sync-state repository that keeps nothing: insertSyncState and clear return Unit at once, and
 * selectSyncState returns null for any cid, so a saved sync state is never found.
 */
package velrilor;

import io.getstream.chat.android.client.persistance.repository.SyncStateRepository;
import io.getstream.chat.android.client.sync.SyncState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NoOpDraftStore implements SyncStateRepository {
  public static final NoOpDraftStore INSTANCE = new NoOpDraftStore();
  private NoOpDraftStore() {
  }

  @Override
  public Object insertSyncState(SyncState draftMessage, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object selectSyncState(String cid, Continuation $completion) {
    return null;
  }

  @Override
  public Object clear(Continuation $completion) {
    return Unit.INSTANCE;
  }
}
