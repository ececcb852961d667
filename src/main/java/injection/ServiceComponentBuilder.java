package injection;

import android.app.Service;

/**
 * Fluent builder: setService returns the builder, so calls chain into build().
 */
public interface ServiceComponentBuilder {
  ServiceComponentBuilder setService(Service service);

  qu0.d_2 build();
}
