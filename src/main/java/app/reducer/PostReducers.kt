package app.reducer

import android.net.Uri
import android.util.Patterns
import app.community.post.NewPostData
import app.community.post.PostDataAction
import app.community.post.PostDataState
import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ScreenEvent
import app.community.post.localDocument
import app.documents.LocalizedDocument
import datetime.Timestamp
import links.NewLink
import localization.LocalizedString
import postmodel.PostType
import sharing.SharedData

object PostReducers {

	/**
	 * The post being edited, once loaded: the form starts from its community, type, title, text,
	 * tags, an event's dates, images and files (those already uploaded, known by their media ids,
	 * are sent again as they are).
	 */
	val postDataReducer = fun(state: SavePostState, action: SavePostAction): SavePostState =
		if (action is PostDataAction) {
			val post = action.post
			val data = state.newPostData
			state.copy(
				postDataState = PostDataState.Loaded(post),
				newPostData = data.copy(
					communityId = post.parentContent ?: data.communityId,
					uid = post.uid,
					type = PostType.values().firstOrNull { it.name == post.type } ?: data.type,
					title = post.title?.let { LocalizedString(mapOf(data.language to it)) },
					eventStartDate = post.eventStartDate?.let(::Timestamp) ?: data.eventStartDate,
					eventEndDate = post.eventEndDate?.let(::Timestamp) ?: data.eventEndDate,
					content = LocalizedString(mapOf(data.language to post.content.orEmpty())),
					tagIds = post.tags.orEmpty().toSet(),
					images = post.images.orEmpty().map(::uploadedFile),
					files = post.files.orEmpty().map(::uploadedFile),
				),
			)
		} else {
			state
		}

	/**
	 * The post being written: kept (in its new community) when the editor starts again, or started
	 * from a kept draft; its type, tags and event dates; and content shared by another app, which a
	 * new post starts with.
	 */
	val postReducer = fun(state: SavePostState, action: SavePostAction): SavePostState {
		val data = state.newPostData
		return when (action) {
			is ScreenEvent.InitNewPost -> state.copy(newPostData = action.postData ?: data.copy(communityId = action.communityId))
			is ScreenEvent.InitEditPost -> state.copy(newPostData = action.postData ?: data.copy(communityId = action.communityId))
			is ScreenEvent.SharedDataReceived -> state.copy(sharedData = action.sharedData, newPostData = data.sharing(action.sharedData))
			is ScreenEvent.PostTypeSelected -> state.copy(newPostData = data.copy(type = action.type))
			is ScreenEvent.TagsSelected -> state.copy(newPostData = data.copy(tagIds = action.tagIds))
			is ScreenEvent.EventStartDateChanged -> state.copy(newPostData = data.copy(eventStartDate = action.date))
			is ScreenEvent.EventEndDateChanged -> state.copy(newPostData = data.copy(eventEndDate = action.date))
			else -> state
		}
	}

	/** A file the post already has, known by its media id. */
	private fun uploadedFile(mediaId: String) =
		LocalizedDocument.FileDocument(id = mediaId, documentFiles = emptyMap(), croppedDocumentFiles = null)

	/**
	 * What was shared: the subject as the title, a text that is a web address as the link and any
	 * other as the text, the shared images as the images and other files as the files.
	 */
	private fun NewPostData.sharing(shared: SharedData): NewPostData {
		val link = shared.text?.trim()?.takeIf { Patterns.WEB_URL.matcher(it).matches() }
		val files = shared.uris.orEmpty().map { localDocument(language, null, Uri.parse(it)) }
		val images = shared.type?.startsWith(IMAGE_TYPES) == true
		return copy(
			title = shared.subject?.let { LocalizedString(mapOf(language to it)) },
			content = shared.text?.takeIf { link == null }?.let { LocalizedString(mapOf(language to it)) },
			link = link?.let { NewLink.WebLink(it, language) },
			images = if (images) files else emptyList(),
			files = if (images) emptyList() else files,
		)
	}

	private const val IMAGE_TYPES = "image/"
}
