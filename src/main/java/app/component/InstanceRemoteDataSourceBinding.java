/*
 * Assembles the InstanceRemoteDataSource from six inputs: Context, ApiClient, ContentResolver,
 * RefreshResolver, RequestEventRepository and Clock. The names environmentProvider and
 * homeDependency don't match their types, so the types are what bind.
 */
package app.component;

import android.content.ContentResolver;
import android.content.Context;

import app.core.Clock;
import app.network.ApiClient;

import app.instance.InstanceRemoteDataSource;

import app.refresh.RefreshResolver;

import app.requestevent.RequestEventRepository;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class InstanceRemoteDataSourceBinding implements Factory {
    public static InstanceRemoteDataSource provideInstanceRemoteDataSource(AppModule module,
            Context context, ApiClient apiClient, ContentResolver contentResolver,
            RefreshResolver environmentProvider, RequestEventRepository homeDependency, Clock clock) {
        // Forwards all six inputs in their declared order; checkNotNullFromProvides throws
        // NullPointerException on a null result.
        return (InstanceRemoteDataSource) Preconditions.checkNotNullFromProvides(module.provideInstanceRemoteDataSource(
                context, apiClient, contentResolver, environmentProvider, homeDependency, clock));
    }
}
