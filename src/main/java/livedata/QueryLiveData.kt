package livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.network.NetworkTaskScheduler
import com.squareup.sqldelight.Query
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/** The query now, and again each time the tables it reads change. */
fun <T : Any> Query<T>.toFlow(): Flow<Query<T>> = callbackFlow {
    val listener = object : Query.Listener {
        override fun queryResultsChanged() {
            trySend(this@toFlow)
        }
    }
    addListener(listener)
    send(this@toFlow)
    awaitClose { removeListener(listener) }
}

/** Each result's rows, mapped, run on [scheduler]. */
fun <T : Any, R> Flow<Query<T>>.mapToLiveData(scheduler: NetworkTaskScheduler, mapper: (T) -> R): LiveData<List<R>> =
    map { query -> query.executeAsList().map(mapper) }.flowOn(scheduler.executor.asCoroutineDispatcher()).asLiveData()

/** Each result's one row, mapped, or null when there is none; run on [scheduler]. */
fun <T : Any, R> Flow<Query<T>>.mapNullableToLiveData(scheduler: NetworkTaskScheduler, mapper: (T) -> R): LiveData<R?> =
    map { query -> query.executeAsOneOrNull()?.let(mapper) }.flowOn(scheduler.executor.asCoroutineDispatcher()).asLiveData()
