/*
 * Exposes a content item's response as LiveData that refreshes while observed. When it becomes
 * active, it registers a like observer with the repository and runs ProviderUriMapper through the
 * handler. It reruns the mapper on every like change. Each response is wrapped into a
 * ContentUseCase.ContentResponseValue and published with setValue, and becoming inactive
 * unregisters the observer.
 */
package content

import android.database.DataSetObserver

import content2.ContentRepository
import usecase.UseCaseHandler

class ContentWidgetViewModel constructor(
  private val databaseTaskHandler: UseCaseHandler,
  private val contentRepository: ContentRepository,
  private val contentId: String
) : androidx.lifecycle.LiveData<ContentUseCase.ContentResponseValue>() {

  private val contentObserver: DataSetObserver = object : DataSetObserver() {
    override fun onChanged() {
      subscribe()
    }
  }

  private val responseListener = object : ProviderUriMapper.Callback<ProviderUriMapper.ResponseValue> {
    override fun onResponse(response: ProviderUriMapper.ResponseValue) {
      // LiveData.setValue must run on the main thread, so the handler has to deliver onResponse
      // there.
      setValue(ContentUseCase.ContentResponseValue(response.getValue()))
    }
  }

  private fun subscribe() {
    databaseTaskHandler.execute(ProviderUriMapper(contentRepository, ProviderUriMapper.RequestValues(contentId)), responseListener)
  }

  override fun onActive() {
    contentRepository.registerLikeObserver(contentId, contentObserver)
    // The query also runs on each activation, so a returning observer gets fresh data rather than
    // only the last cached value.
    subscribe()
  }

  override fun onInactive() {
    contentRepository.unregisterLikeObserver(contentId, contentObserver)
  }
}
