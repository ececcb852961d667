/*
 * Channel repository that stores nothing: each method ignores its arguments and returns at once
 * without suspending. Lookups give null or an empty list, and writes, deletes and clear give Unit.
 * The single INSTANCE can stand in wherever a ChannelRepository is needed but nothing should be
 * kept.
 */
package velrilor;

import io.getstream.chat.android.client.persistance.repository.ChannelRepository;
import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.Message;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

public final class NoOpChannelStore implements ChannelRepository {
  public static final NoOpChannelStore INSTANCE = new NoOpChannelStore();
  private NoOpChannelStore() {
  }

  /**
   * Null is the not-found result, so callers see every channel as absent.
   */
  @Override
  public Object selectChannel(String channelCid, Continuation $completion) {
    return null;
  }

  /**
   * Returns an empty list whatever ids are asked for, even for a non-empty list.
   */
  @Override
  public Object selectChannels(List channelCids, Continuation $completion) {
    return CollectionsKt.emptyList();
  }

  @Override
  public Object insertChannels(Collection channels, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object insertChannel(Channel channel, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object selectMembersForChannel(String channelCid, Continuation $completion) {
    return CollectionsKt.emptyList();
  }

  @Override
  public Object updateMembersForChannel(String channelCid, List members, Continuation $completion) {
    return Unit.INSTANCE;
  }

  /**
   * Returns Unit without removing anything; a later selectChannel still gives null.
   */
  @Override
  public Object deleteChannel(String channelType, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object setChannelDeletedAt(String channelCid, Date date, Continuation $completion) {
    return Unit.INSTANCE;
  }

  /**
   * The limit is not read, so the result is empty even for a positive limit.
   */
  @Override
  public Object selectChannelsSyncNeeded(int limit, Continuation $completion) {
    return CollectionsKt.emptyList();
  }

  @Override
  public Object deleteChannelMessage(Message message, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object updateChannelMessage(Message message, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object updateLastMessageForChannel(String channelCid, Message message, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object evictChannel(String channelCid, Continuation $completion) {
    return Unit.INSTANCE;
  }

  /**
   * There is nothing to clear, so this only returns Unit.
   */
  @Override
  public Object clear(Continuation $completion) {
    return Unit.INSTANCE;
  }
}
