package app.community.post

import android.net.Uri
import app.documents.DocumentFile
import app.documents.LocalizedDocument
import app.store.Store
import app.upload.FileUseCase
import com.calvinor.android.features.attachment.model.UploadMediaException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import language.LanguageProvider
import links.NewLink

/**
 * The post's files: one picked on the device joins them (known by its URI until it is sent); and
 * once the post is being published (with its video uploaded, when it has one), its images and files
 * are uploaded to the media of its community, whose ids then go with the post.
 */
class FileMiddleware(
    private val scope: CoroutineScope,
    private val fileUseCase: FileUseCase,
    languageProvider: LanguageProvider,
) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) {
        val wasPublishing = store.state.publishState == PublishState.Publishing
        next(action)
        val state = store.state
        if (action is ScreenEvent.FileAdded) store.dispatch(ItemAction(localDocument(action.language, action.name, action.uri)))
        if (state.publishState != PublishState.Publishing) return
        val hasVideo = state.newPostData.link is NewLink.VideoLink
        if (action is ScreenEvent.PublishClicked && !wasPublishing && !hasVideo || action is ListAction.Ready && hasVideo) {
            val data = state.newPostData
            val mediaConfig = state.community?.mediaConfig ?: data.communityId
            scope.launch {
                val uploaded = runCatching {
                    withContext(Dispatchers.IO) { UploadAction(fileUseCase.upload(data.images, mediaConfig), fileUseCase.upload(data.files, mediaConfig)) }
                }
                // No connection: the screen shows its own message rather than the exception's.
                store.dispatch(uploaded.getOrElse {
                    if (it is UploadMediaException) PublishAction.Failed(it, isBlocking = true) else PublishAction.Failed(Exception(null, it), isBlocking = false)
                })
            }
        }
    }
}

/** A file picked on the device, in [language], known by its URI until it is sent. */
fun localDocument(language: String, name: String?, uri: Uri): LocalizedDocument.FileDocument {
    val url = uri.toString()
    val file = DocumentFile(
        path = null, size = null, isAvailable = true, language = language, downloadUrl = null,
        mimeType = null, checksum = null, fileName = name ?: uri.lastPathSegment, hash = null, title = name,
        sortOrder = null, format = null, url = url, id = url,
    )
    return LocalizedDocument.FileDocument(id = url, documentFiles = mapOf(language to file), croppedDocumentFiles = null)
}
