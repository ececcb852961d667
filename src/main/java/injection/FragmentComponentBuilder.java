package injection;

import androidx.fragment.app.Fragment;

/**
 * Fluent builder: setFragment returns the builder, so calls chain into build().
 */
public interface FragmentComponentBuilder {
  FragmentComponentBuilder setFragment(Fragment fragment);

  qu0.c_2 build();
}
