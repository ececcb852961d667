package app.reducer

import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ScreenEvent
import language.Language
import links.NewLink

object VideoUploadReducers {

	/**
	 * The video picked for upload, as the post's link: its title, whether it may be downloaded and
	 * the language of its subtitles; deleting it leaves the post without a link.
	 */
	val videoUploadReducer = fun(state: SavePostState, action: SavePostAction): SavePostState {
		val data = state.newPostData
		val video = data.link as? NewLink.VideoLink
		return when (action) {
			is ScreenEvent.VideoAdded ->
				state.copy(newPostData = data.copy(link = NewLink.VideoLink(action.uri.toString(), action.language, action.name), subtitleLanguage = Language(action.language)))
			is ScreenEvent.VideoTitleChanged ->
				video?.let { state.copy(newPostData = data.copy(link = it.copy(title = action.title))) } ?: state
			is ScreenEvent.VideoDownloadOptionChanged ->
				video?.let { state.copy(newPostData = data.copy(link = it.copy(isDownloadable = action.isDownloadable))) } ?: state
			is ScreenEvent.VideoDeleteRequested -> state.copy(newPostData = data.copy(link = null, subtitleLanguage = null))
			is ScreenEvent.SubtitleLanguageSelected -> state.copy(newPostData = data.copy(subtitleLanguage = action.language))
			else -> state
		}
	}
}
