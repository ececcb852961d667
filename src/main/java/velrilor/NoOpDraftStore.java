package velrilor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import gx0.a_2;

import rw0.g_2;

/**
 * Draft store that keeps nothing; saves give Unit without suspending.
 */
public final class NoOpDraftStore implements g_2 {
  public static final NoOpDraftStore INSTANCE = new NoOpDraftStore();
  private NoOpDraftStore() {
  }

  @Override
  public Object C(a_2 draftMessage, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object G(String cid, Continuation $completion) {
    // No draft is ever found for any cid.
    return null;
  }

  @Override
  public Object a(Continuation $completion) {
    return Unit.INSTANCE;
  }
}
