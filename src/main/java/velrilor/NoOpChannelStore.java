package velrilor;

import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.Message;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import rw0.b_2;

/**
 * Channel store that keeps nothing: lookups give null or empty lists, writes give Unit. Results
 * return at once, so the Continuation is never used.
 */
public final class NoOpChannelStore implements b_2 {
  public static final NoOpChannelStore INSTANCE = new NoOpChannelStore();
  private NoOpChannelStore() {
  }

  @Override
  public Object q(String channelCid, Continuation $completion) {
    // No channel is ever found for any cid.
    return null;
  }

  @Override
  public Object i(List channelCids, Continuation $completion) {
    // Empty for any input, including an empty or duplicate-filled list.
    return CollectionsKt.emptyList();
  }

  @Override
  public Object V(Collection channels, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object A(Channel channel, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object o(String channelCid, Continuation $completion) {
    return CollectionsKt.emptyList();
  }

  @Override
  public Object U(String channelCid, List members, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object D(String channelType, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object S(String channelCid, Date date, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object p(int limit, Continuation $completion) {
    return CollectionsKt.emptyList();
  }

  @Override
  public Object d(Message message, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object y(Message message, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object r(String channelCid, Message message, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object Y(String channelCid, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object a(Continuation $completion) {
    return Unit.INSTANCE;
  }
}
