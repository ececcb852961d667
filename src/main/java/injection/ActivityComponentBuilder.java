/*
 * Chained builder: set an Activity, then build a Hilt ActivityComponent.
 */
package injection;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;

public interface ActivityComponentBuilder {
  ActivityComponentBuilder setActivity(Activity activity);

  ActivityComponent build();
}
