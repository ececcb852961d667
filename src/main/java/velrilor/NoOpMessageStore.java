/*
 * Message repository that keeps nothing: every method ignores its arguments and returns right
 * away. The single-message lookup gives null, list lookups give an empty list, and inserts,
 * deletes, eviction and clear give Unit. A message inserted here is therefore never returned by a
 * later select call.
 */
package velrilor;

import io.getstream.chat.android.client.persistance.repository.MessageRepository;
import io.getstream.chat.android.client.query.pagination.AnyChannelPaginationRequest;
import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.models.SyncStatus;

import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

public final class NoOpMessageStore implements MessageRepository {
  public static final NoOpMessageStore INSTANCE = new NoOpMessageStore();
  private NoOpMessageStore() {
  }

  /**
   * Null is the not-found result for any id.
   */
  @Override
  public Object selectMessage(String messageId, Continuation $completion) {
    return null;
  }

  @Override
  public Object selectMessages(List messageIds, Continuation $completion) {
    return CollectionsKt.emptyList();
  }

  @Override
  public Object insertMessages(List messages, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object insertMessage(Message message, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object evictMessage(String messageId, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object selectAllUserMessages(String cid, Continuation $completion) {
    return CollectionsKt.emptyList();
  }

  /**
   * Neither the id nor the int argument is read, so the thread is always empty.
   */
  @Override
  public Object selectMessagesForThread(String messageId, int retryCount, Continuation $completion) {
    return CollectionsKt.emptyList();
  }

  /**
   * Returns an empty list for every SyncStatus, so no message ids are found for any status.
   */
  @Override
  public Object selectMessageIdsBySyncState(SyncStatus syncStatus, Continuation $completion) {
    return CollectionsKt.emptyList();
  }

  @Override
  public Object deleteChannelMessage(Message message, Continuation $completion) {
    return Unit.INSTANCE;
  }

  /**
   * Returns Unit without deleting anything; nothing is stored, so nothing is older than createdAt.
   */
  @Override
  public Object deleteChannelMessagesBefore(String messageId, Date createdAt, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object deleteChannelMessages(String messageId, Continuation $completion) {
    return Unit.INSTANCE;
  }

  /**
   * The pagination request is ignored, so every page is empty.
   */
  @Override
  public Object selectMessagesForChannel(String messageId, AnyChannelPaginationRequest syncAttempt, Continuation $completion) {
    return CollectionsKt.emptyList();
  }

  @Override
  public Object clear(Continuation $completion) {
    return Unit.INSTANCE;
  }
}
