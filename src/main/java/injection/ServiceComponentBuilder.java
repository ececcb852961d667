/*
 * Chained builder: set a Service, then build a Hilt ServiceComponent.
 */
package injection;

import android.app.Service;

import dagger.hilt.android.components.ServiceComponent;

public interface ServiceComponentBuilder {
  ServiceComponentBuilder setService(Service service);

  ServiceComponent build();
}
