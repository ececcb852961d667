/*
 * Renders PostDetailsGlobalScreenDetails for one PostScreenState at a time inside a plain
 * ComponentActivity and checks the shown text with the Compose test rule. show builds a
 * PostDetailsScope by hand: detailsState and contentState both come from the state under test, and
 * the other dependencies are fixed or throwing values. Actions the screen dispatches land in
 * dispatched, which the last test reads after a menu tap.
 */
package com.calvinor.android.features.post.ui.details

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.blockpost.state.BottomSheetState
import app.blockpost.state.CommentsScreenState
import app.blockpost.state.DialogState
import app.blockpost.state.PageState
import app.blockpost.state.PostScreenState
import app.blockpost.state.PullRefreshState
import app.blockpost.state.TranslationState
import app.core.Clock
import app.core.DayPart
import app.core.LinkLauncher
import app.postaction.PostAction
import coil.ImageLoader
import components.ComposerFlags
import delegate.ScopeDelegate
import download.DownloadState
import errors.ErrorMessage
import learning.LearningType
import locale.DateTimeFormatProvider
import navigation.NavigationButton
import navigation.TopNavigationState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import postcontent.ContentState
import poststate.Post

/**
 * What the post page shows for each state of its post: the loading screen, the error, or the
 * post with its actions.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS")
class PostDetailsScreenTest {

    /**
     * An empty rule, because show builds its own activity and sets the content there; the rule
     * still finds nodes in that content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val navigation = TopNavigationState.Action(ComposerFlags.fromText("Post"), NavigationButton.Close {})
    /**
     * A post with time 0 and no further parts. Its author name, title and text are what the loaded
     * test looks for.
     */
    private val post = Post("p-1", "u-1", "Ada Lovelace", 0L, "Quarterly results", "Sales grew by a tenth.", emptyList())
    /**
     * Every PostAction the screen dispatches, in order.
     */
    private val dispatched = mutableListOf<PostAction>()

    private fun show(screenState: PostScreenState) {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val scope = object : PostDetailsScope {
            // error throws if the screen asks for the launcher, so a test path that launches a
            // link fails.
            override val calviNorIntents: LinkLauncher get() = error("not used")
            override val scopeDelegate: ScopeDelegate = ScopeDelegate.create()
            // Wraps the state under test with an Idle action. The full name keeps this PostAction
            // apart from the imported app.postaction.PostAction.
            override val detailsState: PageState = PageState.Details(screenState, app.blockpost.state.PostAction.Idle)
            // The post is given only for a Data state; loading and error states get null.
            override val contentState = ContentState(
                mutableStateOf((screenState as? PostScreenState.Data)?.post),
                DateTimeFormatProvider(),
                ImageLoader(activity),
                object : Clock {
                    // A fixed clock that always gives the first DayPart and time 0.
                    override fun getDayPart(): DayPart = DayPart.values().first()
                    override fun now(): Long = 0L
                },
                object : app.result.UserImageUrlBuilder {
                    // Gives no image address for any user.
                    override fun build(userId: String?): String? = null
                },
            )
            override fun dispatch(command: PostAction) { dispatched += command }
            // Submitted LearningType values are ignored.
            override fun submit(command: LearningType) = Unit
        }
        // Renders the screen with the scope as its receiver.
        activity.setContent { scope.PostDetailsGlobalScreenDetails(screenState) }
    }

    @Test
    fun loadingShowsTheLoadingScreen() {
        show(PostScreenState.Loading(navigation))

        compose.onNodeWithText("Loading the post").assertExists()
    }

    @Test
    fun failureShowsTheError() {
        // The error message is given as plain text and is expected to show as is.
        show(PostScreenState.Error(navigation, error = ErrorMessage.Text("This post is no longer available.")))

        compose.onNodeWithText("This post is no longer available.").assertExists()
    }

    @Test
    fun loadedPostShowsItsContentAndItsMenu() {
        // Every Data field is given, but the checks depend only on post and the footer's menu.
        show(
            PostScreenState.Data(
                uiTopNavigation = navigation,
                uiSnackbar = null,
                uiSocialActionState = null,
                uiPullRefresh = PullRefreshState(isLoading = false) {},
                showFullScreen = false,
                header = null,
                post = post,
                areInteractionsBlocked = false,
                postTagsExpandedState = false,
                postTranslationState = TranslationState.Hidden,
                commentsState = CommentsScreenState.Initial,
                errorMessage = null,
                downloadState = DownloadState.Idle,
                uiDialogState = DialogState.Hidden,
                uiBottomSheetState = BottomSheetState.Footer(
                    menu.MenuItems.Items(listOf(postviews.PostMenuItem(ComposerFlags.fromText("Copy link")) { dispatched += PostAction.Init })),
                ) {},
            ),
        )

        compose.onNodeWithText("Ada Lovelace").assertExists()
        compose.onNodeWithText("Quarterly results").assertExists()
        compose.onNodeWithText("Sales grew by a tenth.").assertExists()
        // The menu item's action adds PostAction.Init. A list holding exactly that one action
        // shows that the tap ran it and that nothing else was dispatched.
        compose.onNodeWithText("Copy link").performClick()
        assertEquals(listOf<PostAction>(PostAction.Init), dispatched)
    }
}
