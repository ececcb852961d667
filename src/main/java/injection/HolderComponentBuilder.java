/*
 * Chained builder: set a SavedStateHandleHolder, then build a Hilt ActivityRetainedComponent from
 * it.
 */
package injection;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public interface HolderComponentBuilder {
  HolderComponentBuilder setHolder(SavedStateHandleHolder holder);

  ActivityRetainedComponent build();
}
