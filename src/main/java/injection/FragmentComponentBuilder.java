/*
 * Chained builder: set a Fragment, then build a Hilt FragmentComponent.
 */
package injection;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;

public interface FragmentComponentBuilder {
  FragmentComponentBuilder setFragment(Fragment fragment);

  FragmentComponent build();
}
