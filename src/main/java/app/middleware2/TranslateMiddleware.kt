/*
 * Handles translate requests for a single comment and passes every other action straight to next.
 * For a request, it finds the comment in the current state, normalizes its text and renders it to
 * HTML. It then either re-emits a cached translation or starts an async translation job. The jobs
 * map is keyed by comment id, and a new request for the same id cancels the job stored there.
 * Kickoff and cache-hit events go to next, while async results are sent through store.dispatch.
 */
package app.middleware2

import android.text.Html
import app.language.ErrorMapper
import common.ErrorReporter
import language.LanguageProvider
import app.mapper.toLanguage
import markdown.MarkdownRenderer
import app.postaction.Action
import app.postaction.PostAction
import app.postaction.Reactions
import app.postaction.TranslationEvent
import app.postaction.TranslationStatus
import app.result.TranslationResult
import text.TextUtils
import app.translator.Translator
import app.translation.Translation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Orchestrates the comment-level translation lifecycle.
 * Hooks into explicit PostAction.RequestTranslateComment to trigger async fetches
 * and streams TranslationEvents to the store.
 */
class TranslateMiddleware(
    private val scope: CoroutineScope,
    private val translate: Translator,
    private val languageProvider: LanguageProvider,
    private val markdown: MarkdownRenderer
) : (Action, Store, (Action) -> Unit) -> Unit {
    // Active translation jobs per comment
    private val jobs = mutableMapOf<String, Job>()

    override fun invoke(
        action: Action,
        store: Store,
        next: (Action) -> Unit
    ) {
        if (action is PostAction.RequestTranslateComment) {
            val cid = action.commentId
            val locale = languageProvider.locales.first()

            // Capture current state to check for cached results
            val current = store.state
            // If localizedItems is null or holds no comment with this id, the request ends here:
            // nothing is forwarded to next and no event is emitted.
            val entity = current.localizedItems?.items?.find { it.id == cid } ?: return

            val text = entity.value.text(languageProvider)
            val plainText = TextUtils.normalize(text ?: "")
            // Newlines become <br /> so line breaks survive translation in HTML format.
            val renderedComment = markdown.render(plainText).replace("\n", "<br />")

            // Any status other than Translated or Failed, including none at all, leads to a fresh
            // translation.
            when (val status = current.translations[cid]) {
                is TranslationStatus.Translated -> {
                    // A cached translation is reused only if it was made from the same source
                    // text, so an edited comment is translated again.
                    if (status.translation.originalText != text) {
                        translateAndStore(store, next, cid, text, renderedComment, locale)
                    } else {
                        // On a cache hit, the stored translation is re-emitted with showOriginal
                        // set to false, so the translated text is shown again without a new
                        // request.
                        next(
                            TranslationEvent.Translated(
                                cid,
                                status.translation.copy(showOriginal = false)
                            )
                        )
                    }
                }
                is TranslationStatus.Failed -> {
                    // A previous failure is reported and the translation is requested again.
                    ErrorReporter.report()
                    translateAndStore(store, next, cid, text, renderedComment, locale)
                }
                else -> {
                    // No translation yet: start one
                    translateAndStore(store, next, cid, text, renderedComment, locale)
                }
            }
        } else {
            // Fast-forward all non-translate actions
            next(action)
        }
    }

    /**
     * The originalText passed in is kept in the resulting Translation, which lets the cache check
     * above compare it with the comment's later text.
     */
    private fun translateAndStore(
        store: Store,
        next: (Action) -> Unit,
        cid: String,
        originalText: String?,
        comment: String,
        locale: Locale
    ) {
        // Dispatch a kickoff event
        next(TranslationEvent.Requested(cid, locale))

        // cancel existing job if any
        jobs[cid]?.cancel()

        // Cancelling before replacing keeps at most one running job per comment. Finished jobs
        // stay in the map until the same id is requested again.
        jobs[cid] =
            scope.launch {
                // Resolve target language from the injected provider
                val language = languageProvider.locales.first()

                // The target language is read again inside the coroutine, while the Failed event
                // below uses the locale captured when the request was made.
                when (val result = translate.translate(
                    language.toLanguage(),
                    comment,
                    Translator.Format.HTML
                )) {
                    is TranslationResult.Success -> {
                        // Convert HTML back for display
                        val cleanText = Html.fromHtml(result.value, Html.FROM_HTML_MODE_LEGACY).toString()
                        // Results go through store.dispatch and so pass through the whole
                        // middleware chain, whereas Requested only reaches next.
                        store.dispatch(
                            TranslationEvent.Translated(
                                cid,
                                Translation(originalText, language, cleanText, false)
                            )
                        )
                    }
                    is TranslationResult.Failure -> {
                        store.dispatch(
                            TranslationEvent.Failed(
                                cid,
                                locale,
                                ErrorMapper.map(result.error)
                            )
                        )
                    }
                }
            }
    }
}
