package velrilor;

import io.getstream.chat.android.models.Reaction;
import io.getstream.chat.android.models.SyncStatus;

import java.util.Date;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import rw0.e_2;

/**
 * Reaction store that keeps nothing; writes give Unit, and nothing suspends.
 */
public final class NoOpReactionStore implements e_2 {
  public static final NoOpReactionStore INSTANCE = new NoOpReactionStore();
  private NoOpReactionStore() {
  }

  @Override
  public Object c(String messageId, String userId, String type, Continuation $completion) {
    // No reaction is ever found for any message, user and type.
    return null;
  }

  @Override
  public Object f(int limit, Continuation $completion) {
    // Gives null for any limit, including zero or negative values.
    return null;
  }

  @Override
  public Object s(Reaction reaction, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object w(Reaction reaction, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object B(String messageId, String type, Date createdAt, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object Q(SyncStatus syncStatus, Continuation $completion) {
    return CollectionsKt.emptyList();
  }

  @Override
  public Object a(Continuation $completion) {
    return Unit.INSTANCE;
  }
}
