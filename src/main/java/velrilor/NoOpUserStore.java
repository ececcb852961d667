package velrilor;

import io.getstream.chat.android.models.User;

import java.util.Collection;
import java.util.List;

import k51.w0_2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import rw0.i_2;

import v81.q0_2;
import v81.s0_2;

/**
 * User store that keeps nothing; lookups give null or empty lists, writes give Unit.
 */
public final class NoOpUserStore implements i_2 {
  public static final NoOpUserStore INSTANCE = new NoOpUserStore();
  private NoOpUserStore() {
  }

  @Override
  public q0_2 F() {
    // The only member without a Continuation; its result is built from w0_2.h() on every call.
    return s0_2.a(w0_2.h());
  }

  @Override
  public Object R(String userId, Continuation $completion) {
    // No user is ever found for any id.
    return null;
  }

  @Override
  public Object J(List userIds, Continuation $completion) {
    return CollectionsKt.emptyList();
  }

  @Override
  public Object I(User user, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object n(Collection users, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object N(User user, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object a(Continuation $completion) {
    return Unit.INSTANCE;
  }
}
