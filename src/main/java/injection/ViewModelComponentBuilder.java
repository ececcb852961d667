package injection;

import androidx.lifecycle.q0_2;

import pu0.c_2;

/**
 * Fluent builder: both setters return the builder, so calls chain into build().
 */
public interface ViewModelComponentBuilder {
  ViewModelComponentBuilder setLifecycleOwner(q0_2 owner);

  ViewModelComponentBuilder setSavedStateKey(c_2 key);

  qu0.e_2 build();
}
