/*
 * Reports whether the repository's mandatory-read call succeeds for the current owner and a given
 * content id. executeUseCase reads the owner from the account screen's state. It passes the
 * owner's id and the requested content id to handleOwnerResult. A Failure goes to onError with its
 * error, and a Success sends an EmptyResponseValue through onSuccess.
 */
package content

import app.account.AccountScreen
import content2.ContentRepository
import results.MandatoryReadResult
import usecase.UseCase

class ContentOwnerCheckUseCase(
  private val contentRepository: ContentRepository,
  private val ownerDataSource: AccountScreen,
  request: ContentIdRequestValues
) : UseCase<ContentOwnerCheckUseCase.ContentIdRequestValues, ContentOwnerCheckUseCase.EmptyResponseValue>(request) {

  class ContentIdRequestValues(
    private val contentId: String
  ) : UseCase.RequestValues {

    fun getContentId(): String {
      return contentId
    }
  }

  class EmptyResponseValue : UseCase.ResponseValue

  private fun handleOwnerResult(ownerId: String, contentId: String) {
    when (val result = contentRepository.fetchWidgetMandatoryRead(ownerId, contentId)) {
      is MandatoryReadResult.Failure -> onError(result.error)
      is MandatoryReadResult.Success -> onSuccess(EmptyResponseValue())
    }
  }

  override fun executeUseCase(requestValues: ContentIdRequestValues) {
    // When the state or its owner is null, neither onSuccess nor onError is called, so the caller
    // receives no result at all.
    ownerDataSource.state?.owner
        ?.let { handleOwnerResult(it.id, requestValues.getContentId()) }
  }
}
