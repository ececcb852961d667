package velrilor;

import io.getstream.chat.android.models.Message;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import rw0.h_2;

/**
 * Sync store that keeps nothing; writes give Unit, and nothing suspends.
 */
public final class NoOpSyncStore implements h_2 {
  public static final NoOpSyncStore INSTANCE = new NoOpSyncStore();
  private NoOpSyncStore() {
  }

  @Override
  public Object b(String cid, Continuation $completion) {
    // No sync state is ever found for any cid.
    return null;
  }

  @Override
  public Object x(List cids, Continuation $completion) {
    // Empty for any list of cids.
    return CollectionsKt.emptyList();
  }

  @Override
  public Object H(List syncState, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object e(List syncState, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object u(Message message, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object O(String cid, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object a(Continuation $completion) {
    return Unit.INSTANCE;
  }
}
