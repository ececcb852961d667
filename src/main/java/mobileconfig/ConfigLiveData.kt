package mobileconfig

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import feed.FeedModule
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** One kind of module of the configuration, as it loads. */
object ConfigLiveData {

    /** The first module of [type] in each configuration, or null when it has none. */
    fun <T : FeedModule> of(type: Class<T>, configFlow: Flow<List<FeedModule>>): LiveData<T?> =
        configFlow.map { modules -> modules.firstNotNullOfOrNull { type.takeIf { t -> t.isInstance(it) }?.cast(it) } }.asLiveData()
}
