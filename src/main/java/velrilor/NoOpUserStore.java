/*
 * User repository that keeps nothing: suspend lookups give null or an empty list, inserts and
 * clear give Unit, and the latest-users flow holds an empty map.
 */
package velrilor;

import io.getstream.chat.android.client.persistance.repository.UserRepository;
import io.getstream.chat.android.models.User;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class NoOpUserStore implements UserRepository {
  public static final NoOpUserStore INSTANCE = new NoOpUserStore();
  private NoOpUserStore() {
  }

  /**
   * No method here writes to the returned flow, so its collectors only ever see the empty map.
   */
  @Override
  public StateFlow observeLatestUsers() {
    // The only member without a Continuation; its result is built from MapsKt.emptyMap() on every call.
    return StateFlowKt.MutableStateFlow(MapsKt.emptyMap());
  }

  /**
   * Null for any id, including the id of a user just passed to insertUser or insertCurrentUser.
   */
  @Override
  public Object selectUser(String userId, Continuation $completion) {
    return null;
  }

  /**
   * Empty list whatever ids are given.
   */
  @Override
  public Object selectUsers(List userIds, Continuation $completion) {
    return CollectionsKt.emptyList();
  }

  @Override
  public Object insertUser(User user, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object insertUsers(Collection users, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object insertCurrentUser(User user, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object clear(Continuation $completion) {
    return Unit.INSTANCE;
  }
}
