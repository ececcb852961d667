/*
 * Maps each PostAction navigation state to a side effect on the post details screen: starting an
 * activity, showing a dialog, opening a link or share sheet, or launching a screen that returns a
 * result. Events go back to the host through onPostAction or onCardAction. The two result-based
 * branches register launchers during composition and fire them from a LaunchedEffect. Private
 * helpers below turn an ActivityResult or a link callback into a host event. Link, share and file
 * work goes through the host's linkLauncher.
 */
package g30

import app.content.SpaceIdentifier
import android.app.Activity
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import core.findActivity
import com.calvinor.android.features.attachment.ImageFullscreenGalleryActivity
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import com.calvinor.android.features.post.ui.save.SavePostActivity
import com.calvinor.android.features.post.ui.save.SavePostCommentActivity
import com.calvinor.android.features.postshared.PostSharedCommunitiesListActivity
import com.calvinor.android.features.report.ui.details.ReportDetailsActivity
import com.calvinor.android.features.search.screen.SearchActivity
import com.calvinor.android.features.social.userreaction.ui.UserReactionListActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import app.file.RemoteFileInfo
import com.calvinor.android.features.post.ui.details.CardAction
import com.calvinor.android.features.post.ui.details.PostDetailsScope as PostDetailsHost
import app.blockpost.state.PostAction
import app.postaction.PostAction as PostActionEvent
import timber.log.Timber
import app.resources.R
import model.CommunityListMode
import videodata.VideoIdentifier
import entity.EntityIdentifier

/**
 * This runs during composition, so a branch runs again on each recomposition while the same state
 * stays current. Most branches act, then report back to the host (User too, as Community does),
 * Idle only logs, and OpenReaction reports before starting its screen.
 */
@Composable
internal fun PostDetailsHost.HandleNavigation(
    navigationState: PostAction,
) {
    // Activities are started from this context, which need not be an Activity. Only NativeSharer
    // resolves one, through findActivity.
    val context = LocalContext.current
    when (navigationState) {
        is PostAction.OpenStore -> {
            AlertDialog(navigationState.alert)
            onCardAction(CardAction.AlertShown)
        }
        is PostAction.Community -> {
            context.startActivity(
                SpaceDetailsActivity.createIntent(
                    context,
                    SpaceIdentifier.Id(app.content.Space(navigationState.communityId))
                )
            )
            onPostAction(PostActionEvent.Started)
        }
        is PostAction.WebLink -> {
            // Opens the url with the internal-link flag, the organization id and the default link
            // resource. It then reports Failed without checking how the link was opened.
            linkLauncher.openWebLinkInContext(
                navigationState.url,
                navigationState.internalWebLink,
                navigationState.organizationId,
                context,
                app.resources.ResourceIds2.defaultLinkResource
            )
            onPostAction(PostActionEvent.Failed)
        }
        is PostAction.NativeSharer -> {
            // When no Activity can be found from the context, nothing is shared and no event is
            // reported. In that case the state is left as NativeSharer.
            findActivity(context)?.let { activity ->
                linkLauncher.startShare(
                    activity,
                    navigationState.sharedText,
                    navigationState.previewText,
                    R.string.post_details_shared_ll_message
                ) {
                    // In this trailing block, this is the host. The block reports the link-copied
                    // text through showLinkCopiedMessage.
                    showLinkCopiedMessage(this, activity)
                }
                onPostAction(PostActionEvent.Hidden)
            }
        }
        is PostAction.Search -> {
            context.startActivity(
                SearchActivity.createIntent(
                    context,
                    navigationState.tag.label
                )
            )
            onPostAction(PostActionEvent.Idle)
        }
        is PostAction.OpenFile -> {
            val fileInfo = navigationState.remoteFileInfo
            // With a download URI, the file goes to startUriAppLink with its mime type, and this
            // branch reports nothing itself. Its trailing block reports OpenFile through
            // openFileFromRemote. Without a URI, the file's url is opened as a link and
            // FileLinkOpened is reported at once.
            if (navigationState.downloadUri != null) {
                linkLauncher.startUriAppLink(
                    context,
                    navigationState.downloadUri,
                    fileInfo.mimeType
                ) {
                    openFileFromRemote(this, fileInfo)
                }
            } else {
                linkLauncher.startLinkInContext(
                    context,
                    fileInfo.url,
                    R.string.ll_allow_permission_storage_download_file
                )
                onCardAction(CardAction.FileLinkOpened(fileInfo))
            }
        }
        is PostAction.User -> context.startActivity(
            UserProfileDetailsActivity.createIntent(
                context,
                navigationState.userId,
                navigationState.organizationId
            )
        ).also { onPostAction(PostActionEvent.Started) }
        is PostAction.ChooseCommunity -> {
            // The launcher is registered during composition while this state is current. Its
            // callback hands the context, the host and the result to onCommunitySelectionResult.
            val communitySelector = rememberLauncherForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                onCommunitySelectionResult(context, this, result)
            }
            // Keyed on the launcher, so the list screen is launched once for that launcher rather
            // than on each recomposition. Loaded is reported right after launch, before any result
            // comes back. The list mode is Shareable with only this post's id.
            LaunchedEffect(communitySelector) {
                communitySelector.launch(
                    CommunityListActivity.createIntent(
                        context,
                        CommunityListMode.Shareable(listOf(navigationState.postId))
                    )
                )
                onPostAction(PostActionEvent.Loaded)
            }
        }
        is PostAction.AddReply -> {
            context.startActivity(
                SavePostCommentActivity.createIntent(
                    context,
                    navigationState.communityId,
                    navigationState.communitiesShareCount,
                    navigationState.postId,
                    navigationState.instanceId,
                    navigationState.parentCommentId,
                    navigationState.replyCommentAuthor
                )
            )
            onPostAction(PostActionEvent.Resumed)
        }
        is PostAction.AddComment -> {
            // Opens the same screen as AddReply, but passes null where AddReply passes
            // parentCommentId and replyCommentAuthor.
            context.startActivity(
                SavePostCommentActivity.createIntent(
                    context,
                    navigationState.communityId,
                    navigationState.communitiesShareCount,
                    navigationState.postId,
                    navigationState.instanceId,
                    null,
                    null
                )
            )
            onPostAction(PostActionEvent.Refreshed)
        }
        is PostAction.Report -> {
            // Start the detail page
            context.startActivity(
                ReportDetailsActivity.createIntent(
                    context,
                    navigationState.entityIdentifier
                )
            )
            // The report screen is started first for every entity kind. The event sent then
            // depends on that kind: Paused for a post, ReportDisplayed for a comment.
            when (navigationState.entityIdentifier) {
                is EntityIdentifier.Post -> onPostAction(PostActionEvent.Paused)
                is EntityIdentifier.Comment -> onPostAction(PostActionEvent.ReportDisplayed)
                // Unsupported content is only logged
                is EntityIdentifier.Unsupported -> Timber.e("Content not supported")
            }
        }
        is PostAction.OpenPlayVideo -> {
            context.startActivity(
                VideoDetailsActivity.createIntent(
                    context,
                    VideoIdentifier.InCommunity(
                        navigationState.videoId,
                        navigationState.communityId
                    )
                )
            )
            onPostAction(PostActionEvent.Submitted)
        }
        is PostAction.EditPost -> {
            // Uses the same register-then-launch pattern as ChooseCommunity. Saved is reported as
            // soon as the editor is launched, while PostEdited follows only a RESULT_OK result.
            val editPost = rememberLauncherForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                onActivityResultSuccess(this, result)
            }
            LaunchedEffect(editPost) {
                editPost.launch(
                    SavePostActivity.createIntent(
                        context,
                        navigationState.communityId,
                        navigationState.postId
                    )
                )
                onPostAction(PostActionEvent.Saved)
            }
        }
        is PostAction.EditComment -> {
            // The edit intent carries the commentId being edited. It passes null in the slot that
            // AddReply fills with the reply author.
            context.startActivity(
                SavePostCommentActivity.createEditIntent(
                    context,
                    navigationState.communityId,
                    navigationState.communitiesShareCount,
                    navigationState.postId,
                    navigationState.instanceId,
                    navigationState.parentCommentId,
                    null,
                    navigationState.commentId
                )
            )
            onPostAction(PostActionEvent.Stopped)
        }
        is PostAction.SharedCommunities -> {
            context.startActivity(
                PostSharedCommunitiesListActivity.createIntent(
                    context,
                    navigationState.postId
                )
            )
            // This is the only event here that carries data: the post id whose shared communities
            // are listed.
            onPostAction(PostActionEvent.OnSharedCommunitiesDisplayed(navigationState.postId))
        }
        is PostAction.Idle -> Timber.w("Unexpected state")
        is PostAction.ImageGallery -> {
            context.startActivity(
                ImageFullscreenGalleryActivity.createIntent(
                    context,
                    navigationState.imagePosition,
                    navigationState.imageUrls
                )
            )
            onPostAction(PostActionEvent.Cancelled)
        }
        is PostAction.OpenReaction -> {
            onPostAction(PostActionEvent.UserReactionsDisplayed)
            context.startActivity(
                UserReactionListActivity.createIntent(
                    context,
                    navigationState.resource,
                    navigationState.reactionCounts
                )
            )
        }
    }
}

/**
 * Counts the selected community ids in the returned extra and reports a pluralised confirmation as
 * an OnError event. For example, three ids give nb = 3, which both picks the plural form and fills
 * its argument; that text is then placed into the several-shared message. A missing list counts as
 * zero. A non-OK result or null data reports nothing.
 */
private fun onCommunitySelectionResult(context: Context, host: PostDetailsHost, result: ActivityResult) {
    val code = result.resultCode
    val data = result.data
    if (code == Activity.RESULT_OK && data != null) {
        val list = data.getStringArrayListExtra("com.hm.thecircle.extra.selectedCommunitiesIds")
        val nb = list?.size ?: 0
        val resumeMessage = context.resources.getQuantityString(
            R.plurals.post_details_communities_shared,
            nb,
            nb
        )
        val message = context.getString(
            R.string.post_details_shared_several_pn_message,
            resumeMessage
        )
        host.onPostAction(PostActionEvent.OnError(message))
    }
}

/**
 * Body of the OpenFile callback given to startUriAppLink. It forwards the file to the host as an
 * OpenFile card action.
 */
private fun openFileFromRemote(host: PostDetailsHost, fileInfo: RemoteFileInfo) {
    host.onCardAction(CardAction.OpenFile(fileInfo))
}

/**
 * Only RESULT_OK leads to PostEdited. Cancelled or other results are dropped without an event.
 */
private fun onActivityResultSuccess(host: PostDetailsHost, result: ActivityResult) {
    if (result.resultCode == Activity.RESULT_OK) {
        host.onPostAction(PostActionEvent.PostEdited)
    }
}

/**
 * Reads the link-copied string from the activity's resources and hands it to the host as an
 * OnError event.
 */
private fun showLinkCopiedMessage(host: PostDetailsHost, activity: Activity) {
    val message = activity.getString(R.string.post_details_link_copied_message)
    host.onPostAction(PostActionEvent.OnError(message))
}
