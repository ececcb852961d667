package injection;

import vu0.h_2;

/**
 * Fluent builder: setHolder returns the builder, so calls chain into build().
 */
public interface HolderComponentBuilder {
  HolderComponentBuilder setHolder(h_2 holder);

  qu0.b_2 build();
}
