/*
 * Supplies the ApiClient by asking the network module to build a Retrofit service for apiUrl with
 * the given interceptors, authenticated client holder and host provider. checkNotNullFromProvides
 * rejects a null result.
 */
package app.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import okhttp3.HttpUrl;

public abstract class ServiceModule implements Factory {

    public static ApiClient provideService(
        final NetworkModule2 networkModule,
        final HttpUrl apiUrl,
        final List interceptors,
        final List networkInterceptors,
        final AuthenticatedHttpClientHolder clientHolder,
        final HostProvider settingsProvider) {
        return Preconditions.checkNotNullFromProvides(networkModule.provideHostRetrofit(apiUrl, interceptors, networkInterceptors, clientHolder, settingsProvider));
    }

}
