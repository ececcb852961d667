/*
 * Builds PostDetailsViewModel in open from the app component's factory, with arguments that mark
 * it as opened from the app, and copies each uiState emission into state from a coroutine on the
 * main dispatcher. Tests wait through waitForData for a PostScreenState.Data matching a condition.
 * They then act by dispatching PostAction values or calling the social model's callbacks, and
 * check the page state and the HomeStandIn store. The scope is cancelled after each test, which
 * ends the collection.
 */
package com.calvinor.android.features.post.ui.details

import androidx.test.core.app.ApplicationProvider
import app.blockpost.state.CommentsScreenState
import app.blockpost.state.PageState
import app.blockpost.state.PostScreenState
import app.blockpost.state.SocialActionState
import app.blockpost.state.TranslationState
import app.postaction.PostAction
import app.postaction.TranslationStatus
import backend.BackendStandIn
import app.reaction.ReactionKind
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import java.time.Duration
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import learning.LearningType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import postdelegate.PostDetailsDelegate
import postdetails.PostDetailsArguments

/**
 * The post page's view model over the backend stand-in, signed in as Ada: the page state it gives
 * for a post, a like, a reaction, a translation, and leaving the page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class PostDetailsViewModelTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)
    /**
     * Dispatchers.Main.immediate runs the collection on the main thread and starts it at once when
     * launched from there.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    /**
     * The latest page state seen; it stays NotInitialized until the first emission.
     */
    private var state: PageState = PageState.NotInitialized

    @After
    fun stop() {
        scope.cancel()
    }

    @Test
    fun postShowsItsTextAuthorLikesAndComments() {
        open("post-1")
        // Waits until the comments have loaded as well as the post.
        val data = waitForData { (it.commentsState as? CommentsScreenState.Data) != null }

        assertEquals("Welcome to Northwind's intranet!", data.post.text)
        assertEquals("Ada Lovelace", data.post.authorName)
        // Comments sit under notRelevantCommentState, in the order they are shown.
        val comments = (data.commentsState as CommentsScreenState.Data).notRelevantCommentState!!.comments
        assertEquals(listOf("Glad to be here.", "Hello everyone!"), comments.map { it.text })
        val social = (data.uiSocialActionState as SocialActionState.Data).model
        assertEquals(0, social.likeCount)
        assertFalse(social.isLiked)
    }

    @Test
    fun likeReachesTheBackendAndShowsOnThePost() {
        open("post-2")
        val social = (waitForData().uiSocialActionState as SocialActionState.Data).model

        // The like goes through the social model's own callback, as a tap would.
        social.onLikeClick()
        val liked = waitForData { (it.uiSocialActionState as SocialActionState.Data).model.isLiked }

        // The store keeps likes as a set of user ids per post.
        assertEquals(setOf("u-ada"), home.standIn.store.likes["post-2"])
        assertEquals(1, (liked.uiSocialActionState as SocialActionState.Data).model.likeCount)
    }

    @Test
    fun reactionReachesTheBackendAndShowsInTheCount() {
        val viewModel = open("post-2")
        waitForData()

        // forceAdd = true asks for the heart reaction to be added.
        viewModel.dispatch(PostAction.RequestEmojiReactionToPost("post-2", ReactionKind.HEART, forceAdd = true))
        // A reaction raises likeCount, from 0 to 1 here.
        waitForData { (it.uiSocialActionState as SocialActionState.Data).model.likeCount == 1 }

        // The store keeps one reaction kind per user for each post.
        assertEquals(mapOf("u-ada" to "HEART"), home.standIn.store.reactions["post-2"])
    }

    @Test
    fun translatedPostGoesBackToItsOriginal() {
        val viewModel = open("post-2")
        waitForData()

        viewModel.dispatch(PostAction.RequestTranslatePost(Locale.FRENCH))
        val translated = waitForData { it.postTranslationState is TranslationState.Displayed }
        // The translated text carries the target language as an [fr] prefix before the original.
        assertEquals("[fr] The canteen opens at noon on Friday.", translated.post.text)

        (translated.postTranslationState as TranslationState.Displayed).uiClickableText.onClick!!()
        // Tapping the translation's clickable text brings back the untranslated text.
        waitForData { it.post.text == "The canteen opens at noon on Friday." }
    }

    @Test
    fun aCommentsFailedTranslationIsAskedForAgain() {
        val viewModel = open("post-3")
        waitForData { (it.commentsState as? CommentsScreenState.Data) != null }
        // The per-comment translation statuses are not part of the page state, so they are read
        // from the view model's private viewModelDelegate field by reflection.
        val delegate = PostDetailsViewModel::class.java.getDeclaredField("viewModelDelegate")
            .apply { isAccessible = true }.get(viewModel) as PostDetailsDelegate
        // The backend can't translate the comment at first: it no longer knows its text.
        val comment = home.standIn.store.comments.getValue("comment-3")
        // The comment keeps its ids but gets other text, so the store's copy no longer matches the
        // comment the page shows.
        home.standIn.store.comments["comment-3"] = BackendStandIn.Comment(comment.id, comment.postId, comment.authorId, "Thanks!")
        viewModel.dispatch(PostAction.RequestTranslateComment("comment-3"))
        waitFor { delegate.state.translations["comment-3"] is TranslationStatus.Failed }

        // Puts the original comment back before asking again.
        home.standIn.store.comments["comment-3"] = comment
        viewModel.dispatch(PostAction.RequestTranslateComment("comment-3"))
        // The retry succeeds: the comment now shows its translation with an [en] prefix, so the
        // earlier failure did not block a second request.
        waitForData { data ->
            (data.commentsState as CommentsScreenState.Data).notRelevantCommentState!!.comments.any { it.text == "[en] Thanks, Alan." }
        }
    }

    @Test
    fun unknownPostShowsAnError() {
        open("post-unknown")
        // An unknown id ends in the Error screen state.
        waitFor { (state as? PageState.Details)?.screenState is PostScreenState.Error }
    }

    @Test
    fun upFinishesThePage() {
        val viewModel = open("post-3")
        waitForData()

        viewModel.submit(LearningType.Up)
        waitFor { state is PageState.Finished }

        // fromApp follows isFromApp = true from open, fromUp comes from Up, and fromNotification
        // stays false.
        assertEquals(PageState.Finished(fromApp = true, fromUp = true, fromNotification = false), state)
    }

    private fun open(postId: String): PostDetailsViewModel {
        // Only postId varies between tests. The other arguments say the page was opened from the
        // app, not from a notification or a community.
        val viewModel = app.component.postDetailsViewModelFactory.create(
            PostDetailsArguments(
                postId = postId,
                openFromCommunityId = null,
                forceExpandedTags = false,
                notificationId = null,
                communityId = null,
                isFromNotification = false,
                isFromApp = true,
            ),
        )
        // Collects for as long as scope lives, which keeps state current.
        scope.launch { viewModel.uiState.collect { state = it } }
        return viewModel
    }

    /**
     * The default condition accepts any Data.
     */
    private fun waitForData(condition: (PostScreenState.Data) -> Boolean = { true }): PostScreenState.Data {
        // Holds only once state is Details wrapping Data that passes condition.
        waitFor { ((state as? PageState.Details)?.screenState as? PostScreenState.Data)?.let(condition) == true }
        return (state as PageState.Details).screenState as PostScreenState.Data
    }

    private fun waitFor(condition: () -> Boolean) = homescreen.waitFor(step = Duration.ofMillis(10), condition = condition)
}
