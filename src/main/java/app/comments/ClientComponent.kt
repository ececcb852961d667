package app.comments

import android.database.DataSetObserver
import androidx.lifecycle.LiveData
import app.account.AccountScreen
import app.action.ActionExecutor
import app.action.BaseAction
import app.comments.model.LocalizedFileHolder
import app.upload.PathDecoder
import app.upload.PathEncoder
import markdown.MarkdownRenderer
import storage.LocalStore
import video.VideoThumbnailUrlBuilder

/**
 * The comment [commentId] as the local store holds it (null when it holds none), loaded by a
 * [LoadCommentAction] on [executor] while it is observed, and again each time the store tells
 * that the comment changed. Nothing is loaded while no one is signed in.
 */
class ClientComponent(
    private val executor: ActionExecutor,
    private val accountScreen: AccountScreen,
    private val localStore: LocalStore,
    private val markdownRenderer: MarkdownRenderer,
    private val pathDecoder: PathDecoder,
    private val pathEncoder: PathEncoder,
    private val thumbnailUrlBuilder: VideoThumbnailUrlBuilder,
    private val commentId: String,
) : LiveData<LocalizedFileHolder?>() {

    private val observer = object : DataSetObserver() {
        override fun onChanged() = load()
    }

    override fun onActive() {
        localStore.registerObserver(commentId, observer)
        load()
    }

    override fun onInactive() = localStore.unregisterObserver(commentId, observer)

    private fun load() {
        if (accountScreen.state == null) return
        val request = LoadCommentAction.LoadCommentRequest(commentId)
        executor.execute(
            LoadCommentAction(markdownRenderer, pathDecoder, pathEncoder, thumbnailUrlBuilder, localStore, request),
            object : BaseAction.Callback {
                override fun onResult(result: BaseAction.Result) {
                    value = (result as LoadCommentAction.LoadCommentResult).comment
                }

                override fun onError(error: Any?) = Unit
            },
        )
    }
}
