/*
 * Carries a list of contents and a nullable cursor string as a use-case response.
 */
package content

import usecase.UseCase

data class ContentListResponseValue(
  private val contents: List<*>,
  private val cursor: String?
) : UseCase.ResponseValue {
  fun getContents() = contents
  fun getCursor() = cursor
}
