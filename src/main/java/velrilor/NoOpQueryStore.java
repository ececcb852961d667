package velrilor;

import io.getstream.chat.android.models.FilterObject;
import io.getstream.chat.android.models.querysort.QuerySorter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import rw0.d_2;

import yw0.c_2;

/**
 * Query store that keeps nothing; results return at once without suspending.
 */
public final class NoOpQueryStore implements d_2 {
  public static final NoOpQueryStore INSTANCE = new NoOpQueryStore();
  private NoOpQueryStore() {
  }

  @Override
  public Object j(c_2 query, Continuation $completion) {
    return Unit.INSTANCE;
  }

  @Override
  public Object P(FilterObject filter, QuerySorter sorter, Continuation $completion) {
    // No stored query for any filter and sorter.
    return null;
  }

  @Override
  public Object a(Continuation $completion) {
    return Unit.INSTANCE;
  }
}
