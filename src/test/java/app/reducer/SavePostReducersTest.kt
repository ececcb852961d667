/*
 * Tests the post editor's reducers as plain functions on a SavePostState, comparing whole values.
 * Each test starts from one idle state and applies actions either to a single reducer or through
 * the private reduce extension. That extension passes every action through four reducers in a
 * fixed order, each taking the previous one's result. This lets a test send mixed screen events
 * without picking the reducer that handles each one.
 */
package app.reducer

import android.net.Uri
import app.community.post.AccountState
import app.community.post.FlagState
import app.community.post.ListResult
import app.community.post.NewPostData
import app.community.post.PostDataState
import app.community.post.PostMode
import app.community.post.PublishState
import app.community.post.SavePostState
import app.community.post.SaveItemAction
import app.community.post.ScreenEvent
import app.community.post.ShareAction
import app.community.post.SubmitAction
import app.community.post.SubmitResult
import app.community.post.UriResult
import domain.LocalizedLink as ItemsState
import app.documents.LocalizedDocument
import datetime.Timestamp
import errors.ErrorMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import redux.LoadState
import videosession.Session

/**
 * The post editor store's reducers: images kept by id, the video's session recorded only once the
 * shared video is held, the video menu telling of a failed upload, the video's download option and
 * deletion, and a kept draft winning over shared content when the editor starts again.
 */
@RunWith(RobolectricTestRunner::class)
class SavePostReducersTest {

    /**
     * Every loading state is Idle and nothing is shared or pending. The community id matches the
     * one in NewPostData, so InitNewPost results below compare field by field.
     */
    private val empty = SavePostState(
        communityId = "c-general", instance = null, mode = PostMode.Create(false), community = null,
        communityLoadingState = LoadState.Idle, postDataState = PostDataState.Idle,
        newPostData = NewPostData("c-general", "en", Timestamp(0), Timestamp(0)), publishState = PublishState.Ready,
        userQuery = null, userListLoadingState = AccountState.Idle, videoToUpload = null, videoUploadInfo = null,
        videoCreateLoadingState = SubmitResult.Idle, videoEncodeLoadingState = UriResult.Idle,
        videoUploadLoadingState = ListResult.Idle, videoMenuState = FlagState.Idle, sharedData = null,
    )

    /**
     * Only the id and docPath vary, so two images with the same id but different paths are unequal
     * values.
     */
    private fun image(id: String, docPath: String) =
        LocalizedDocument.FileDocument(id = id, docPath = docPath, documentFiles = emptyMap(), croppedDocumentFiles = null)

    @Test
    fun anImageWithAKnownIdIsReplacedInPlaceAndRemovedById() {
        val reduce = ItemsReducers.itemsReducer
        // Folding a/1, b/1, then a/2 gives [a/2, b/1]: the second a takes the first one's place
        // instead of being appended.
        val state = listOf(image("a", "1"), image("b", "1"), image("a", "2"))
            .fold(empty) { s, it -> reduce(s, SaveItemAction(it)) }
        assertEquals(listOf(image("a", "2"), image("b", "1")), state.newPostData.images)

        // Removal matches by id alone: the path "x" differs from the stored "2", yet a is removed
        // and only b remains.
        assertEquals(listOf(image("b", "1")), reduce(state, ScreenEvent.ImageRemoved(image("a", "x"))).newPostData.images)
    }

    @Test
    fun theVideoSessionIsKeptOnlyOnceASharedVideoIsHeld() {
        val session = Session("s-1")
        // A session that arrives while no shared video is held changes nothing: the result still
        // equals the empty state.
        assertEquals(empty, ScreenReducers.submitReducer(empty, SubmitAction.Success(session)))

        val video = Uri.parse("content://videos/1")
        // The document path has slashes at both ends; it comes back as "clips/a.mp4", so both
        // slashes are trimmed.
        val shared = ScreenReducers.shareReducer(empty, ShareAction(ShareAction.Document("/clips/a.mp4/", "Launch"), video, "Our launch"))
        val created = ScreenReducers.submitReducer(shared, SubmitAction.Success(session))
        // Compares the session and the Done state as one pair.
        assertEquals(session to SubmitResult.Done, created.videoUploadInfo to created.videoCreateLoadingState)
        assertEquals(video, created.videoToUpload)
        // The shared document is filed under its title "Launch" in the loaded items.
        assertEquals("clips/a.mp4", ((created.newPostData.itemsState as ItemsState.Loaded).items.getValue("Launch") as ItemsState.Item.Document).docPath)

        // Deleting the video clears the items state and the caption "Our launch" that the share
        // set.
        val deleted = ScreenReducers.shareReducer(created, ScreenEvent.VideoDeleteRequested)
        assertNull(deleted.newPostData.itemsState)
        assertNull(deleted.newPostData.caption)
    }

    @Test
    fun theVideoMenuTellsOfAFailedUpload() {
        val failed = empty.copy(videoUploadLoadingState = ListResult.Failed(ErrorMessage.of("gone")))
        // The menu's isFailed flag follows the upload state: true after the Failed upload, false
        // from the idle state.
        assertEquals(FlagState.Visible(isVisible = true, isFailed = true), ScreenReducers.flagReducer(failed, ScreenEvent.VideoLinkClicked).videoMenuState)
        assertEquals(FlagState.Visible(isVisible = true, isFailed = false), ScreenReducers.flagReducer(empty, ScreenEvent.VideoLinkClicked).videoMenuState)
        // Dismissing the menu returns it to Idle even after a failure.
        assertEquals(FlagState.Idle, ScreenReducers.flagReducer(failed, ScreenEvent.VideoOptionMenuDismissed).videoMenuState)
    }

    /**
     * Actions are applied in order, and each action goes through all four reducers in the listed
     * order.
     */
    private fun SavePostState.reduce(vararg actions: app.community.post.SavePostAction) = actions.fold(this) { state, action ->
        listOf(VideoUploadReducers.videoUploadReducer, ScreenReducers.shareReducer, ScreenReducers.flagReducer, PostReducers.postReducer)
            .fold(state) { s, reducer -> reducer(s, action) }
    }

    @Test
    fun theVideosDownloadOptionIsSetOnItsLinkAndDeletingTheVideoLeavesNoLinkNorMenu() {
        val video = Uri.parse("content://videos/1")
        // Adding the video, opening its menu and switching the download option on leaves a
        // VideoLink carrying the uri string, language, file name and the downloadable flag.
        val shown = empty.reduce(ScreenEvent.VideoAdded("en", "bay.mp4", video), ScreenEvent.VideoLinkClicked, ScreenEvent.VideoDownloadOptionChanged(true))
        assertEquals(links.NewLink.VideoLink(video.toString(), "en", "bay.mp4", isDownloadable = true), shown.newPostData.link)
        assertEquals(FlagState.Visible(isVisible = true, isFailed = false), shown.videoMenuState)

        // One delete event clears both the link and the open menu.
        val deleted = shown.reduce(ScreenEvent.VideoDeleteRequested)
        assertNull(deleted.newPostData.link)
        assertEquals(FlagState.Idle, deleted.videoMenuState)
    }

    @Test
    fun aKeptDraftStartsTheEditorAgainRatherThanTheSharedContent() {
        // Shared text/plain data with a URL becomes a WebLink in the post's language, "en".
        val shared = empty.reduce(ScreenEvent.SharedDataReceived(sharing.SharedData("text/plain", "Canteen", "https://menu.example", null)))
        assertEquals(links.NewLink.WebLink("https://menu.example", "en"), shared.newPostData.link)

        val draft = NewPostData("c-general", "en", Timestamp(0), Timestamp(0), content = localization.LocalizedString(mapOf("en" to "Half written")))
        // InitNewPost with a draft replaces the whole NewPostData, dropping the shared link.
        assertEquals(draft, shared.reduce(ScreenEvent.InitNewPost("c-general", draft)).newPostData)
        // Without a draft (a community picked again) what was written stays, in the new community.
        assertEquals(shared.newPostData.copy(communityId = "c-engineering"), shared.reduce(ScreenEvent.InitNewPost("c-engineering")).newPostData)
    }
}
