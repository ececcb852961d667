package viewmodel

import android.net.Uri
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.community.post.ListResult
import app.community.post.NewPostData
import app.community.post.PublishState
import app.community.post.SavePostState
import app.community.post.SavePostStore
import app.community.post.ScreenEvent
import app.community.post.ShareAction
import app.community.post.SubmitAction
import app.community.post.SubmitResult
import app.community.post.UriResult
import app.core.Clock
import app.core.DispatcherProvider
import app.documents.DocumentFile
import app.documents.LocalizedDocument
import app.upload.FileUseCase
import app.network.ApiClient
import com.calvinor.android.features.attachment.model.UploadMediaException
import com.calvinor.android.http.model.request.PostSaveRequest
import datetime.Timestamp
import domain.Post
import editor.MentionListState
import editor.VideoOptionState
import editorsupport.PostStateUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import language.LanguageProvider
import links.NewLink
import localization.LocalizedString
import poststate.GlobalState
import poststate.PostState
import sharing.SharedData
import tags.Tag
import userdirectory.UserDirectoryUseCase

/**
 * The post editor: loads the community (and the post being edited) into a form, applies what the
 * person writes, picks and attaches, looks up the people they mention through the people search,
 * and publishes the post to the backend, its images and files uploaded first. Leaving closes the
 * editor. Every event also goes to the editor's [SavePostStore], which looks up a link's preview
 * and encodes and uploads a video; the rest of the store's work is still done here.
 */
class SavePostViewModel(
    private val languageProvider: LanguageProvider,
    private val clock: Clock,
    private val dispatcherProvider: DispatcherProvider,
    private val fileUseCase: FileUseCase,
    private val userDirectory: UserDirectoryUseCase,
    private val apiClient: ApiClient,
    createStore: (CoroutineScope) -> SavePostStore,
) : ViewModel() {

    private val state = MutableLiveData<GlobalState>(GlobalState.PostLoaded(PostState.Idle))
    val globalState: LiveData<GlobalState> = state

    private val store = createStore(viewModelScope)

    /** A link's preview, found by the store, while the post still has that link. */
    private val storeObserver = Observer<SavePostState> { storeState ->
        val preview = storeState.newPostData.itemsState?.takeIf { storeState.newPostData.link?.url == editing()?.postData?.link?.url }
        if (preview != null) updatePostData { if (it.link is NewLink.WebLink) it.copy(itemsState = preview) else it }
    }

    init {
        store.liveState.observeForever(storeObserver)
    }

    override fun onCleared() {
        store.liveState.removeObserver(storeObserver)
    }

    /** Content shared by another app, which a new post starts with. */
    private var sharedData: SharedData? = null

    private var mentionSearch: Job? = null

    fun onEvent(event: ScreenEvent) {
        store.dispatch(event)
        when (event) {
            is ScreenEvent.SharedDataReceived -> sharedData = event.sharedData
            // A community picked again keeps what was written so far.
            is ScreenEvent.InitNewPost -> load(
                event.communityId,
                postId = null,
                draft = event.postData ?: editing()?.postData?.copy(communityId = event.communityId),
                canChangeCommunity = event.fromCommunityList,
            )
            is ScreenEvent.InitEditPost -> load(event.communityId, event.postId, event.postData, canChangeCommunity = false)
            ScreenEvent.Back, ScreenEvent.BackClicked -> state.value = GlobalState.Closed
            ScreenEvent.PublishClicked -> publish()
            ScreenEvent.PublishErrorDismissed -> updateEditing { it.copy(publishState = PublishState.Ready) }
            is ScreenEvent.TitleChanged -> updatePostData { it.copy(title = it.localized(event.title)) }
            is ScreenEvent.ContentChanged -> updatePostData { it.copy(content = it.localized(event.content.toString())) }
            is ScreenEvent.ContentCursorChanged -> onCursorChanged(event.isMentionEnabled, event.content, event.cursor)
            ScreenEvent.ContentFocusLost -> {
                mentionSearch?.cancel()
                updateEditing { it.copy(mentionListState = MentionListState.Closed) }
            }
            is ScreenEvent.MentionUserSelected -> onMentionSelected(event)
            is ScreenEvent.MentionRemoved -> updatePostData { data -> data.copy(mentions = data.mentions.filterNot { it.id == event.userId }) }
            is ScreenEvent.PostTypeSelected -> updatePostData { it.copy(type = event.type) }
            is ScreenEvent.PostStatusSelected -> updatePostData { it.copy(statusId = event.statusId) }
            is ScreenEvent.TagsSelected -> updatePostData { it.copy(tagIds = event.tagIds) }
            is ScreenEvent.EventStartDateChanged -> updatePostData { it.copy(eventStartDate = event.date) }
            is ScreenEvent.EventEndDateChanged -> updatePostData { it.copy(eventEndDate = event.date) }
            is ScreenEvent.SubtitleLanguageSelected -> updatePostData { it.copy(subtitleLanguage = event.language) }
            is ScreenEvent.FileAdded -> updatePostData { it.copy(files = it.files + localFile(event.language, event.name, event.uri)) }
            is ScreenEvent.ImageAdded -> updatePostData { it.copy(images = it.images + localFile(event.language, event.name, event.uri)) }
            is ScreenEvent.VideoAdded -> {
                updatePostData { it.copy(link = NewLink.VideoLink(event.uri.toString(), event.language, event.name)) }
                val name = event.name ?: event.uri.lastPathSegment.orEmpty()
                store.dispatch(ShareAction(ShareAction.Document(event.uri.toString(), name), event.uri, null))
            }
            is ScreenEvent.FilesPicked -> updatePostData { it.copy(files = it.files + event.files) }
            is ScreenEvent.ImagesPicked -> updatePostData { it.copy(images = it.images + event.images) }
            is ScreenEvent.FileRemoved -> updatePostData { it.copy(files = it.files - event.file) }
            is ScreenEvent.ImageRemoved -> updatePostData { it.copy(images = it.images - event.image) }
            is ScreenEvent.LinkAdded ->
                updatePostData { it.copy(link = NewLink.WebLink(event.url, event.language), itemsState = null) }
            ScreenEvent.LinkRemoved -> updatePostData { it.copy(link = null, itemsState = null) }
            is ScreenEvent.VideoTitleChanged -> updatePostData { data ->
                (data.link as? NewLink.VideoLink)?.let { data.copy(link = it.copy(title = event.title)) } ?: data
            }
            ScreenEvent.VideoLinkClicked -> updateEditing { editing ->
                (editing.link as? NewLink.VideoLink)
                    ?.let { editing.copy(videoOptionState = VideoOptionState.Shown(it, it.isDownloadable)) } ?: editing
            }
            is ScreenEvent.VideoDownloadOptionChanged -> updateEditing { editing ->
                val video = (editing.link as? NewLink.VideoLink)?.copy(isDownloadable = event.isDownloadable)
                if (video == null) {
                    editing
                } else {
                    editing.copy(
                        postData = editing.postData.copy(link = video),
                        videoOptionState = if (editing.videoOptionState is VideoOptionState.Shown) {
                            VideoOptionState.Shown(video, video.isDownloadable)
                        } else {
                            editing.videoOptionState
                        },
                    )
                }
            }
            ScreenEvent.VideoDeleteRequested -> updateEditing {
                it.copy(postData = it.postData.copy(link = null), videoOptionState = VideoOptionState.Hidden)
            }
            ScreenEvent.VideoOptionMenuDismissed -> updateEditing { it.copy(videoOptionState = VideoOptionState.Hidden) }
            // The screen showing, the mention button and the pickers the person opened change
            // nothing in the form; what they pick comes back as its own event.
            else -> Unit
        }
    }

    /**
     * Loads the community and, for a post being edited without a kept draft, the post; the form
     * then starts from the draft, the edited post or a new post.
     */
    private fun load(communityId: String, postId: String?, draft: NewPostData?, canChangeCommunity: Boolean) {
        state.value = GlobalState.PostLoaded(PostState.Loading)
        viewModelScope.launch {
            val loaded = withContext(dispatcherProvider.io) {
                runCatching {
                    val community = requireNotNull(apiClient.getCommunity(communityId, ANALYTICS).value?.community) {
                        "The community $communityId could not be loaded."
                    }
                    val postData = draft
                        ?: postId?.let { editedPost(it, communityId) }
                        ?: newPostData(communityId)
                    val tags = community.tags.orEmpty().map { Tag(it.uid, it.names.orEmpty()) }
                    val post = Post(
                        id = community.uid,
                        name = LocalizedString(mapOf(languageProvider.currentLanguage.code to community.title.orEmpty())),
                        isTagEnabled = tags.isNotEmpty(),
                        tags = tags,
                    )
                    PostState.Editing(post, postData, canChangeCommunity = canChangeCommunity)
                }
            }
            state.value = GlobalState.PostLoaded(loaded.getOrElse { PostState.Error(it) })
        }
    }

    private fun editedPost(postId: String, communityId: String): NewPostData {
        val post = requireNotNull(apiClient.getPost(postId, ANALYTICS).value?.post) { "The post $postId could not be loaded." }
        return newPostData(post.parentContent ?: communityId).let {
            it.copy(
                uid = post.uid,
                content = it.localized(post.content.orEmpty()),
                tagIds = post.tags.orEmpty().toSet(),
                images = post.images.orEmpty().map(::uploadedFile),
                files = post.files.orEmpty().map(::uploadedFile),
            )
        }
    }

    /** A file the post already has, known by its media id: it is sent again as it is. */
    private fun uploadedFile(mediaId: String) =
        LocalizedDocument.FileDocument(id = mediaId, documentFiles = emptyMap(), croppedDocumentFiles = null)

    /**
     * A new post in the person's language, starting with what was shared if anything: the subject
     * as its title, a text that is a web address as its link and any other as its text, the shared
     * images as its images and other files as its files.
     */
    private fun newPostData(communityId: String): NewPostData {
        val now = clock.now()
        val data = NewPostData(
            communityId = communityId,
            language = languageProvider.currentLanguage.code,
            eventStartDate = Timestamp.of(now),
            eventEndDate = Timestamp.of(now + TimeUnit.HOURS.toMillis(1)),
        )
        val shared = sharedData ?: return data
        val link = shared.text?.trim()?.takeIf { Patterns.WEB_URL.matcher(it).matches() }
        val files = shared.uris.orEmpty().map { localFile(data.language, null, Uri.parse(it)) }
        val images = shared.type?.startsWith(IMAGE_TYPES) == true
        return data.copy(
            title = shared.subject?.let { data.localized(it) },
            content = shared.text?.takeIf { link == null }?.let { data.localized(it) },
            link = link?.let { NewLink.WebLink(it, data.language) },
            images = if (images) files else emptyList(),
            files = if (images) emptyList() else files,
        )
    }

    /**
     * The mention list follows the name typed after the trigger: idle for the trigger alone, then
     * the people whose name holds what was typed.
     */
    private fun onCursorChanged(isMentionEnabled: Boolean, content: CharSequence, cursor: Int) {
        val query = if (isMentionEnabled) PostStateUtils.mentionQuery(content, cursor) else null
        val current = editing()?.mentionListState ?: return
        if ((current as? MentionListState.Searching)?.query == query || (current as? MentionListState.Results)?.query == query) return
        mentionSearch?.cancel()
        when {
            query == null -> updateEditing { it.copy(mentionListState = MentionListState.Hidden) }
            query.isEmpty() -> updateEditing { it.copy(mentionListState = MentionListState.Idle(query)) }
            else -> {
                updateEditing { it.copy(mentionListState = MentionListState.Searching(query)) }
                mentionSearch = viewModelScope.launch {
                    val users = withContext(dispatcherProvider.io) {
                        runCatching { userDirectory.search(query, MENTION_PAGE_SIZE) }.getOrDefault(emptyList())
                    }
                    updateEditing {
                        if ((it.mentionListState as? MentionListState.Searching)?.query == query) {
                            it.copy(mentionListState = MentionListState.Results(query, users))
                        } else {
                            it
                        }
                    }
                }
            }
        }
    }

    /** The name typed after the trigger becomes the person's full name, followed by a space. */
    private fun onMentionSelected(event: ScreenEvent.MentionUserSelected) {
        val text = event.content.toString()
        val query = PostStateUtils.mentionQuery(text, event.cursor) ?: return
        val start = event.cursor - query.length - 1
        val content = text.replaceRange(start, event.cursor, "${PostStateUtils.MENTION_TRIGGER}${event.user.name} ")
        mentionSearch?.cancel()
        updateEditing { editing ->
            val data = editing.postData
            editing.copy(
                postData = data.copy(
                    content = data.localized(content),
                    mentions = (data.mentions + event.user).distinctBy { it.id },
                ),
                mentionListState = MentionListState.Hidden,
            )
        }
    }

    /**
     * Uploads the post's images and files to the media of its community, then sends the post with
     * their media ids to the backend, once it can be published; a refusal (or a failed upload)
     * blocks until dismissed.
     */
    private fun publish() {
        val editing = editing() ?: return
        if (editing.publishState != PublishState.Ready || !PostStateUtils.isPublishable(editing.postData, languageProvider)) return
        mentionSearch?.cancel()
        updateEditing { it.copy(publishState = PublishState.Publishing, mentionListState = MentionListState.Hidden) }
        val data = editing.postData
        viewModelScope.launch {
            val response = runCatching {
                // A video picked on the device is encoded and uploaded by the store, and the post names it.
                val video = (data.link as? NewLink.VideoLink)?.let { uploadedVideo() }
                withContext(dispatcherProvider.io) {
                    val images = fileUseCase.upload(data.images, editing.post.mediaConfig)
                    val files = fileUseCase.upload(data.files, editing.post.mediaConfig)
                    apiClient.savePost(saveRequest(data, images, files, video))
                }
            }
            val publishState = response.fold(
                onSuccess = {
                    if (it.isSuccessful) {
                        PublishState.Published
                    } else {
                        PublishState.Failed(Exception(it.error?.message), isBlocking = true)
                    }
                },
                // No connection: the screen shows its own message rather than the exception's.
                onFailure = {
                    if (it is UploadMediaException) {
                        PublishState.Failed(it, isBlocking = true)
                    } else {
                        PublishState.Failed(Exception(null, it), isBlocking = false)
                    }
                },
            )
            updateEditing { it.copy(publishState = publishState) }
        }
    }

    private fun saveRequest(data: NewPostData, images: List<String>, files: List<String>, video: String?) = PostSaveRequest(
        data.uid,
        data.communityId,
        data.type.name,
        data.title?.resolve(languageProvider),
        data.content?.resolve(languageProvider).orEmpty(),
        data.language,
        data.tagIds.toList(),
        data.statusId.takeIf { data.type.hasStatus },
        data.mentions.map { it.id },
        data.eventStartDate.millis.takeIf { data.type.isEvent },
        data.eventEndDate.millis.takeIf { data.type.isEvent },
        data.link?.url?.takeIf { video == null },
        images,
        files,
        video,
        (data.link as? NewLink.VideoLink)?.title,
    )

    /**
     * Publishing with a video: once its upload session is made (or has failed), the store uploads
     * it, encoded or while it is being encoded, and its id comes back; a failed encoding, session or
     * upload fails the publishing.
     */
    private suspend fun uploadedVideo(): String {
        store.liveState.asFlow().first { it.videoCreateLoadingState != SubmitResult.Idle }
        store.dispatch(SubmitAction.Publish)
        val done = store.liveState.asFlow().first {
            it.videoUploadLoadingState is ListResult.Loaded || it.videoUploadLoadingState is ListResult.Failed ||
                it.videoEncodeLoadingState is UriResult.Failed
        }
        return (done.videoUploadLoadingState as? ListResult.Loaded)?.value
            ?: throw UploadMediaException("The video could not be uploaded.")
    }

    /** A file picked on the device, known by its URI until it is sent. */
    private fun localFile(language: String, name: String?, uri: Uri): LocalizedDocument.FileDocument {
        val url = uri.toString()
        val file = DocumentFile(
            path = null, size = null, isAvailable = true, language = language, downloadUrl = null,
            mimeType = null, checksum = null, fileName = name ?: uri.lastPathSegment, hash = null, title = name,
            sortOrder = null, format = null, url = url, id = url,
        )
        return LocalizedDocument.FileDocument(id = url, documentFiles = mapOf(language to file), croppedDocumentFiles = null)
    }

    private fun NewPostData.localized(text: String) = LocalizedString(mapOf(language to text))

    private fun editing(): PostState.Editing? = ((state.value as? GlobalState.PostLoaded)?.postState as? PostState.Editing)

    private fun updateEditing(update: (PostState.Editing) -> PostState.Editing) {
        val editing = editing() ?: return
        val updated = update(editing)
        if (updated != editing) state.value = GlobalState.PostLoaded(updated)
    }

    /** Changes the post being written, while it can still be changed. */
    private fun updatePostData(update: (NewPostData) -> NewPostData) =
        updateEditing { if (it.isEditable) it.copy(postData = update(it.postData)) else it }

    private companion object {
        const val ANALYTICS = "save_post"
        const val MENTION_PAGE_SIZE = 20
        const val IMAGE_TYPES = "image/"
    }
}
