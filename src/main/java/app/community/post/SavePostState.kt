/*
 * Holds one immutable snapshot of the post editor: the target community and its loading status,
 * the draft post data, publish progress, a user search query with its result state, and the video
 * upload pipeline from picked Uri through create, encode and upload steps. It is the state type
 * that SavePostStore's reducers and middlewares work on.
 */
package app.community.post

import android.net.Uri
import domain.Post as Community
import instance.Instance
import sharing.SharedData
import redux.LoadState
import store.State
import videosession.Session

data class SavePostState(
    val communityId: String?,
    val instance: Instance?,
    val mode: PostMode,
    val community: Community?,
    val communityLoadingState: LoadState,
    val postDataState: PostDataState,
    val newPostData: NewPostData,
    val publishState: PublishState,
    val userQuery: String?,
    val userListLoadingState: AccountState,
    val videoToUpload: Uri?,
    val videoUploadInfo: Session?,
    val videoCreateLoadingState: SubmitResult,
    val videoEncodeLoadingState: UriResult,
    val videoUploadLoadingState: ListResult,
    val videoMenuState: FlagState,
    val sharedData: SharedData?,
) : State {

    override fun toString(): String {
        // Each line of the raw string starts with a '|' margin, which trimMargin strips along with
        // the leading whitespace, so the dump prints one field per line inside the brackets.
        return """
    |SavePostState [
    |  communityId: $communityId
    |  mode: $mode
    |  community: $community
    |  communityLoadingState: $communityLoadingState
    |  postDataState: $postDataState
    |  newPostData: $newPostData
    |  publishState: $publishState
    |  userQuery: $userQuery
    |  userListLoadingState: $userListLoadingState
    |  videoToUpload: $videoToUpload
    |  videoUploadInfo: $videoUploadInfo
    |  videoCreateLoadingState: $videoCreateLoadingState
    |  videoEncodeLoadingState: $videoEncodeLoadingState
    |  videoUploadLoadingState: $videoUploadLoadingState
    |  sharedData: $sharedData
    |]
    """.trimMargin()
    }
}
