package injection;

import android.app.Activity;

/**
 * Fluent builder: setActivity returns the builder, so calls chain into build().
 */
public interface ActivityComponentBuilder {
  ActivityComponentBuilder setActivity(Activity activity);

  qu0.a_2 build();
}
