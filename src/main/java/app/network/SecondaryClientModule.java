/*
 * Supplies a second LoginClient from the factory's other Retrofit builder, using the same
 * interceptor lists and client holder but no Context. A null result throws NullPointerException.
 */
package app.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public abstract class SecondaryClientModule implements Factory {

    public static LoginClient provideSecondaryClient(
        final NetworkClientFactory networkClientFactory,
        final List interceptors,
        final List networkInterceptors,
        final AuthenticatedHttpClientHolder clientHolder) {
        return Preconditions.checkNotNullFromProvides(networkClientFactory.createChinaRetrofit(interceptors, networkInterceptors, clientHolder));
    }

}
