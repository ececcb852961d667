/*
 * Handles post translation requests and passes every other action straight to next. An existing
 * Translated status is replayed at once. Otherwise the locale is marked as loading and a coroutine
 * translates the title as plain text and the rendered body as HTML. It then dispatches either the
 * combined Translation or an error for the part that failed. translateJob holds the running
 * request so a newer request can cancel it.
 */
package app.middleware2

import app.mapper.mapToErrorMessage
import app.mapper.toLanguage
import markdown.MarkdownRenderer
import app.postaction.Action
import app.postaction.PostAction
import app.postaction.TranslateAction
import app.postaction.TranslationStatus
import app.result.TranslationResult.Failure
import app.result.TranslationResult.Success
import text.TextUtils
import app.translation.Translation
import app.translator.Translator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TranslateMiddleware2(
    private val scope: CoroutineScope,
    private val translate: Translator,
    private val markdown: MarkdownRenderer
) : (Action, Store, (Action) -> Unit) -> Unit {

    /**
     * Cancelled only while the status is Translating; a finished job is simply replaced.
     */
    private var translateJob: Job? = null

    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        // The request action itself is never forwarded; next receives a TranslateAction in its
        // place.
        if (action is PostAction.RequestTranslatePost) {
            val translation = store.state.translationStatus
            if (translation is TranslationStatus.Translated) {
                // An existing translation is reused whatever locale the new request asks for.
                next(TranslateAction.Translated(translation.translation))
            } else {
                // A request still running is cancelled so its late result
                // cannot replace the new one.
                if (translation is TranslationStatus.Translating) {
                    translateJob?.cancel()
                }
                // A missing title or content stays null and is skipped below.
                val title = store.state.post?.title
                // Line breaks travel as </br> through the HTML translation and are restored afterwards
                val content =
                    store.state.post?.content
                        ?.let(TextUtils::normalize)
                        ?.let(markdown::render)
                        ?.replace("\n", "</br>")

                next(TranslateAction.Loading(action.locale))
                translateJob = scope.launch {
                    // A null part counts as a Success holding null, so a post without a title can
                    // still be translated; the title and the body are translated one after the
                    // other.
                    val translatedTitleResult = title
                        ?.let { it1 ->
                            translate.translate(
                                action.locale.toLanguage(),
                                it1,
                                Translator.Format.TEXT
                            )
                        }
                        ?: Success(null)
                    val translatedContentResult = content
                        ?.let { it1 ->
                            translate.translate(
                                action.locale.toLanguage(),
                                it1,
                                Translator.Format.HTML
                            )
                        }
                        ?: Success(null)
                    // Both parts must succeed; when both fail, the title's error is the one
                    // reported.
                    if (translatedTitleResult is Success && translatedContentResult is Success) {
                        val translation = Translation(
                            locale = action.locale,
                            title = translatedTitleResult.value,
                            body = translatedContentResult.value?.replace("</br>", "\n")
                        )
                        store.dispatch(TranslateAction.Translated(translation))
                    } else if (translatedTitleResult is Failure) {
                        store.dispatch(
                            TranslateAction.Error(
                                action.locale,
                                translatedTitleResult.error.mapToErrorMessage()
                            )
                        )
                    } else if (translatedContentResult is Failure) {
                        store.dispatch(
                            TranslateAction.Error(
                                action.locale,
                                translatedContentResult.error.mapToErrorMessage()
                            )
                        )
                    }
                }
            }
        } else next(action)
    }
}
