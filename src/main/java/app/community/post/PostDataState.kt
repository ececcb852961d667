package app.community.post

import com.calvinor.android.http.model.ApiPost

/** The post being edited: not loaded yet, or [Loaded.post]. */
sealed class PostDataState {
    object Idle : PostDataState()
    data class Loaded(val post: ApiPost) : PostDataState()
}
