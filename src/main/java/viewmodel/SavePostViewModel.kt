package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.community.post.AccountState
import app.community.post.FlagState
import app.community.post.PostMode
import app.community.post.SavePostState
import app.community.post.SavePostStore
import app.community.post.ScreenEvent
import editor.MentionListState
import editor.VideoOptionState
import errors.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import links.NewLink
import poststate.GlobalState
import poststate.PostState
import redux.LoadState

/**
 * The post editor: hands every event to the editor's [SavePostStore], whose reducers and
 * middlewares load the community (and the post being edited), apply what the person writes, picks
 * and attaches, look up the people they mention, encode and upload a video and publish the post;
 * the screen shows the store's state as its form. Leaving closes the editor.
 */
class SavePostViewModel(createStore: (CoroutineScope) -> SavePostStore) : ViewModel() {

    private val state = MutableLiveData<GlobalState>(GlobalState.PostLoaded(PostState.Idle))
    val globalState: LiveData<GlobalState> = state

    private val store = createStore(viewModelScope)

    private val storeObserver = Observer<SavePostState> { storeState ->
        if (state.value != GlobalState.Closed) state.value = GlobalState.PostLoaded(storeState.toPostState())
    }

    init {
        store.liveState.observeForever(storeObserver)
    }

    override fun onCleared() {
        store.liveState.removeObserver(storeObserver)
    }

    fun onEvent(event: ScreenEvent) {
        store.dispatch(event)
        if (event == ScreenEvent.Back || event == ScreenEvent.BackClicked) state.value = GlobalState.Closed
    }

    /**
     * The form once the community (and the post being edited) is loaded: the post being written,
     * its publishing, the people to mention and the video's menu.
     */
    private fun SavePostState.toPostState(): PostState = when (val loading = communityLoadingState) {
        LoadState.Idle -> PostState.Idle
        is LoadState.Error -> PostState.Error(Exception((loading.error as? ErrorMessage.Text)?.text))
        LoadState.Success -> community?.takeIf { mode !is PostMode.Edit || newPostData.uid != null }?.let {
            PostState.Editing(
                post = it,
                postData = newPostData,
                publishState = publishState,
                mentionListState = mentionListState(),
                videoOptionState = videoOptionState(),
                canChangeCommunity = (mode as? PostMode.Create)?.canChangeCommunity == true,
            )
        } ?: PostState.Loading
        else -> PostState.Loading
    }

    /** Hidden while no name is typed after the trigger, idle for the trigger alone, then the search for the name. */
    private fun SavePostState.mentionListState(): MentionListState {
        val query = userQuery
        return when {
            query == null -> MentionListState.Hidden
            query.isEmpty() -> MentionListState.Idle(query)
            else -> when (val users = userListLoadingState) {
                is AccountState.Loaded -> MentionListState.Results(query, users.accounts)
                AccountState.Empty, is AccountState.Error -> MentionListState.Results(query, emptyList())
                else -> MentionListState.Searching(query)
            }
        }
    }

    private fun SavePostState.videoOptionState(): VideoOptionState {
        val video = newPostData.link as? NewLink.VideoLink
        return if (videoMenuState is FlagState.Visible && video != null) VideoOptionState.Shown(video, video.isDownloadable) else VideoOptionState.Hidden
    }
}
