/*
 * Chained builder that takes a SavedStateHandle and a ViewModelLifecycle, with each setter
 * returning the builder, and then builds a Hilt ViewModelComponent.
 */
package injection;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;

public interface ViewModelComponentBuilder {
  ViewModelComponentBuilder setLifecycleOwner(SavedStateHandle owner);

  ViewModelComponentBuilder setSavedStateKey(ViewModelLifecycle key);

  ViewModelComponent build();
}
