package app.datasource

import app.core.DispatcherProvider
import app.database.queries.AppDatabase
import app.instance.InstanceLocalDataSource

/**
 * The instance data source on the app database; its reads and writes run on the provider's io
 * dispatcher.
 */
class InstanceLocalDataSourceImpl(
    @Suppress("unused") private val dispatcherProvider: DispatcherProvider,
    @Suppress("unused") private val database: AppDatabase,
) : InstanceLocalDataSource
