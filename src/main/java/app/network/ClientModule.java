/*
 * Supplies the primary LoginClient to dependency injection by handing the context and both
 * interceptor lists to the factory. Preconditions.checkNotNullFromProvides makes a null result
 * fail with a NullPointerException instead of being injected.
 */
package app.network;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public abstract class ClientModule implements Factory {

    public static LoginClient provideClient(
        final NetworkClientFactory networkClientFactory,
        final Context context,
        final List interceptors,
        final List networkInterceptors,
        final AuthenticatedHttpClientHolder clientHolder) {
        return Preconditions.checkNotNullFromProvides(networkClientFactory.createCalviNorRetrofit(context, interceptors, networkInterceptors, clientHolder));
    }

}
