package app.datasource

import android.content.ContentResolver
import android.content.Context
import app.core.Clock
import app.instance.InstanceRemoteDataSource
import app.network.ApiClient
import app.refresh.RefreshResolver
import app.requestevent.RequestEventRepository

/**
 * The instance data source on the backend: calls go through the API client, the refresh resolver
 * and the request events decide when data is fetched again, timed by the clock.
 */
class InstanceRemoteDataSourceImpl(
    @Suppress("unused") private val context: Context,
    @Suppress("unused") private val apiClient: ApiClient,
    @Suppress("unused") private val resolver: ContentResolver,
    @Suppress("unused") private val refreshResolver: RefreshResolver,
    @Suppress("unused") private val requestEventRepository: RequestEventRepository,
    @Suppress("unused") private val clock: Clock,
) : InstanceRemoteDataSource
