/*
 * Reaction repository with no storage: every method ignores its arguments, lookups return null or
 * an empty list, and writes and clear return Unit, all without suspending.
 */
package velrilor;

import io.getstream.chat.android.client.persistance.repository.ReactionRepository;
import io.getstream.chat.android.models.Reaction;
import io.getstream.chat.android.models.SyncStatus;

import java.util.Date;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

public final class NoOpReactionStore implements ReactionRepository {
  public static final NoOpReactionStore INSTANCE = new NoOpReactionStore();
  private NoOpReactionStore() {
  }

  /**
   * Null for any message, user and type, so no user reaction is ever found.
   */
  @Override
  public Object selectUserReactionToMessage(String messageId, String userId, String type, Continuation $completion) {
    return null;
  }

  /**
   * The int argument is not read; the result is null.
   */
  @Override
  public Object selectReactionById(int limit, Continuation $completion) {
    return null;
  }

  @Override
  public Object insertReaction(Reaction reaction, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object deleteReaction(Reaction reaction, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object updateReactionsForMessageByDeletedDate(String messageId, String type, Date createdAt, Continuation $completion) {
    return Unit.INSTANCE;
  }

  /**
   * Empty list for every SyncStatus, so no reactions are ever found by status.
   */
  @Override
  public Object selectReactionsBySyncStatus(SyncStatus syncStatus, Continuation $completion) {
    return CollectionsKt.emptyList();
  }

  @Override
  public Object clear(Continuation $completion) {
    return Unit.INSTANCE;
  }
}
