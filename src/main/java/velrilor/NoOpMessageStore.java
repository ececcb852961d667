package velrilor;

import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.models.SyncStatus;

import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import rw0.c_2;

import zw0.a_2;

/**
 * Message store that keeps nothing: lookups give null or empty lists, writes give Unit, all
 * without suspending.
 */
public final class NoOpMessageStore implements c_2 {
  public static final NoOpMessageStore INSTANCE = new NoOpMessageStore();
  private NoOpMessageStore() {
  }

  @Override
  public Object t(String messageId, Continuation $completion) {
    // No message is ever found for any id.
    return null;
  }

  @Override
  public Object E(List messageIds, Continuation $completion) {
    return CollectionsKt.emptyList();
  }

  @Override
  public Object v(List messages, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object X(Message message, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object T(String messageId, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object h(String cid, Continuation $completion) {
    return CollectionsKt.emptyList();
  }

  @Override
  public Object M(String messageId, int retryCount, Continuation $completion) {
    // Even filtered queries by retry count, sync status or attempt return an empty list.
    return CollectionsKt.emptyList();
  }

  @Override
  public Object K(SyncStatus syncStatus, Continuation $completion) {
    return CollectionsKt.emptyList();
  }

  @Override
  public Object d(Message message, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object g(String messageId, Date createdAt, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object l(String messageId, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object L(String messageId, a_2 syncAttempt, Continuation $completion) {
    return CollectionsKt.emptyList();
  }

  @Override
  public Object a(Continuation $completion) {
    return Unit.INSTANCE;
  }
}
