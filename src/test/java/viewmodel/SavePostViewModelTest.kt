/*
 * Drives the post editor's view model, taken from the app component, through ScreenEvents against
 * the backend in HomeStandIn. The backend's grant is u-ada's, so saved posts land in its store
 * with u-ada as author. Loading and publishing are asynchronous: the helpers read globalState as
 * PostLoaded with an Editing post state, and waitForEditing polls until that state meets a
 * condition, then returns it. Most tests send InitNewPost for c-general and wait for any editing
 * state first, because the form exists only once the community has loaded.
 */
package viewmodel

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.community.post.PublishState
import app.community.post.ScreenEvent
import app.core.SystemClock2
import editor.MentionListState
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import poststate.GlobalState
import poststate.PostState
import sharing.SharedData
import users.CommentAuthor

/**
 * The post editor's view model against the backend stand-in, signed in as Ada: publishing a text
 * post, a video whose upload is refused, mentioning a person found by the people search, starting from shared text,
 * an edited post that can't be loaded, and one deleted while it was edited.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class SavePostViewModelTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    private val component get() = app.component
    @get:Rule
    val home = HomeStandIn(app)

    private fun viewModel() =
        component.savePostViewModel()

    @Test
    fun aTextPostIsPublishedToTheSpaceOnceItHasText() {
        val viewModel = viewModel()
        viewModel.onEvent(ScreenEvent.InitNewPost("c-general"))
        val form = viewModel.waitForEditing { true }
        // The form's post name resolves to the community's name, General, through the language
        // provider.
        assertEquals("General", form.post.name.resolve(component.languageProvider))

        // Without text nothing is sent.
        viewModel.onEvent(ScreenEvent.PublishClicked)
        // Read straight away, because a publish that is refused leaves nothing to wait for.
        assertEquals(PublishState.Ready, viewModel.editing()?.publishState)

        viewModel.onEvent(ScreenEvent.ContentChanged("Lunch is at noon on Friday."))
        viewModel.onEvent(ScreenEvent.PublishClicked)
        viewModel.waitForEditing { it.publishState == PublishState.Published }

        // The saved post is found by its text, since the backend gives a new post a random id; its
        // author comes from the token's grant.
        val saved = home.standIn.store.posts.values.single { it.text == "Lunch is at noon on Friday." }
        assertEquals("c-general" to "u-ada", saved.communityId to saved.authorId)
        // Reading the post back through the API client checks that post/get returns the stored
        // text as content.
        assertEquals("Lunch is at noon on Friday.", component.apiClient.getPost(saved.id, "test").value.post.content)
    }

    @Test
    fun anImageTheBackendRefusesBlocksThePublishWithItsMessageAndNothingIsPosted() {
        val viewModel = viewModel()
        viewModel.onEvent(ScreenEvent.InitNewPost("c-general"))
        viewModel.waitForEditing { true }
        // The three bytes are no real picture; the upload is refused before the bytes would
        // matter.
        val image = java.io.File(app.cacheDir, "menu.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        viewModel.onEvent(ScreenEvent.ContentChanged("Today's menu."))
        // With an empty name, the backend's upload-url call answers 400 with "The file has no
        // name.", which reaches the form as a blocking failure.
        viewModel.onEvent(ScreenEvent.ImageAdded("en", "", android.net.Uri.fromFile(image)))

        viewModel.onEvent(ScreenEvent.PublishClicked)
        val failed = viewModel.waitForEditing { it.publishState is PublishState.Failed }.publishState as PublishState.Failed

        assertEquals("The file has no name." to true, failed.error.message to failed.isBlocking)
        // The three are the seed's post-1 to post-3, so no post was saved.
        assertEquals(3, home.standIn.store.posts.size)
        // Dismissed, the post can be sent again.
        viewModel.onEvent(ScreenEvent.PublishErrorDismissed)
        assertEquals(PublishState.Ready, viewModel.editing()?.publishState)
    }

    @Test
    fun aVideoWhoseUploadTheBackendRefusesBlocksThePublishAndNothingIsPosted() {
        val viewModel = viewModel()
        viewModel.onEvent(ScreenEvent.InitNewPost("c-general"))
        viewModel.waitForEditing { true }
        val video = java.io.File(app.cacheDir, "bay.mp4").apply { writeBytes(byteArrayOf(0, 0, 0, 0x18)) }
        viewModel.onEvent(ScreenEvent.ContentChanged("The loading bay."))
        // No name: the backend gives the video no upload address.
        viewModel.onEvent(ScreenEvent.VideoAdded("en", "", android.net.Uri.fromFile(video)))
        viewModel.onEvent(ScreenEvent.VideoTitleChanged("Loading bay"))
        // Runs what the media events posted to the main looper, so the video is part of the form
        // before publishing.
        shadowOf(Looper.getMainLooper()).idle()

        viewModel.onEvent(ScreenEvent.PublishClicked)
        val failed = viewModel.waitForEditing { it.publishState is PublishState.Failed }.publishState as PublishState.Failed

        // Here the message is the app's own, not the backend's answer to an empty name.
        assertEquals("The video could not be uploaded." to true, failed.error.message to failed.isBlocking)
        assertEquals(3, home.standIn.store.posts.size)
    }

    @Test
    fun aPersonFoundByNameIsMentionedInTheText() {
        val viewModel = viewModel()
        viewModel.onEvent(ScreenEvent.InitNewPost("c-general"))
        viewModel.waitForEditing { true }

        // 11 is the length of "Thanks @gra", so the cursor sits right after the partial mention
        // "gra".
        viewModel.onEvent(ScreenEvent.ContentChanged("Thanks @gra"))
        viewModel.onEvent(ScreenEvent.ContentCursorChanged(true, "Thanks @gra", 11))
        // The people search is awaited; of the seeded users, only Grace Hopper's name contains
        // "gra".
        val found = viewModel.waitForEditing { it.mentionListState is MentionListState.Results }.mentionListState
        val grace = CommentAuthor("u-grace", "Grace Hopper")
        assertEquals(listOf(grace), (found as MentionListState.Results).users)

        viewModel.onEvent(ScreenEvent.MentionUserSelected(true, grace, "Thanks @gra", 11))
        val form = viewModel.editing()!!
        // Selecting replaces "@gra" with the full name plus a trailing space, records the person
        // in mentions and hides the list.
        assertEquals("Thanks @Grace Hopper ", form.postData.content?.resolve(component.languageProvider))
        assertEquals(listOf(grace), form.postData.mentions)
        assertEquals(MentionListState.Hidden, form.mentionListState)
    }

    @Test
    fun sharedTextStartsTheNewPost() {
        val viewModel = viewModel()
        // Shared data is sent before InitNewPost so the new form starts from it: the subject
        // Canteen becomes the title, the text becomes the content, and the uri list is null.
        viewModel.onEvent(ScreenEvent.SharedDataReceived(SharedData("text/plain", "Canteen", "New menu from Monday.", null)))
        // fromCommunityList = true is what the assert on canChangeCommunity checks.
        viewModel.onEvent(ScreenEvent.InitNewPost("c-general", fromCommunityList = true))
        val form = viewModel.waitForEditing { true }
        assertEquals("Canteen", form.postData.title?.resolve(component.languageProvider))
        assertEquals("New menu from Monday.", form.postData.content?.resolve(component.languageProvider))
        assertEquals(true, form.canChangeCommunity)
    }

    @Test
    fun anEditedPostThatCanNotBeLoadedShowsTheError() {
        val viewModel = viewModel()
        // post-gone is in no store map, so post/get answers 404; the message asserted is the app's
        // own and names the id.
        viewModel.onEvent(ScreenEvent.InitEditPost("c-general", "post-gone", null))
        // A lambda, so each poll reads the current globalState.
        val error = { (viewModel.globalState.value as? GlobalState.PostLoaded)?.postState as? PostState.Error }
        waitFor { error() != null }
        assertEquals("The post post-gone could not be loaded.", error()!!.error.message)
    }

    @Test
    fun aPostDeletedWhileItWasEditedIsRefusedWithTheBackendsMessage() {
        // Replaces the seeded post-1 with one of u-ada's whose text is "Welcome!", before the
        // editor loads it.
        home.standIn.store.posts["post-1"] = backend.BackendStandIn.Post("post-1", "c-general", "u-ada", "Welcome!")
        val viewModel = viewModel()
        viewModel.onEvent(ScreenEvent.InitEditPost("c-general", "post-1", null))
        // Waits until the editor holds post-1 rather than a blank form.
        viewModel.waitForEditing { it.postData.uid == "post-1" }
        // Removed after loading: the later save carries uid post-1, which the backend no longer
        // finds, so it answers 404 with "Not found.".
        home.standIn.store.posts.remove("post-1")

        viewModel.onEvent(ScreenEvent.ContentChanged("Welcome to Northwind!"))
        viewModel.onEvent(ScreenEvent.PublishClicked)
        val failed = viewModel.waitForEditing { it.publishState is PublishState.Failed }.publishState as PublishState.Failed

        assertEquals("Not found." to true, failed.error.message to failed.isBlocking)
        // A save that names a missing uid is refused, not stored as a new post.
        assertEquals(null, home.standIn.store.posts["post-1"])
    }

    /**
     * Null until the post has loaded, and whenever its state is anything other than Editing.
     */
    private fun SavePostViewModel.editing() =
        (globalState.value as? GlobalState.PostLoaded)?.postState as? PostState.Editing

    private fun SavePostViewModel.waitForEditing(condition: (PostState.Editing) -> Boolean): PostState.Editing {
        // Polls through waitFor until the current editing state meets the condition, then reads
        // the state once more to return it.
        waitFor { editing()?.let(condition) == true }
        return editing()!!
    }
}
