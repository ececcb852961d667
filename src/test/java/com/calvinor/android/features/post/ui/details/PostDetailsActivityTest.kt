package com.calvinor.android.features.post.ui.details

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.R
import androidx.test.core.app.ApplicationProvider
import analytics.AnalyticsEvent
import analytics.CompositeTracker
import analytics.FirebaseTrackingManager
import homescreen.HomeStandIn
import homescreen.allViews
import homescreen.barButton
import homescreen.click
import homescreen.idle
import homescreen.text
import homescreen.destroyAndIdle
import homescreen.HomeTestApplication
import java.time.Duration
import android.app.Activity
import com.calvinor.android.features.attachment.ImageFullscreenGalleryActivity
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.post.ui.save.SavePostActivity
import com.calvinor.android.features.post.ui.save.SavePostCommentActivity
import com.calvinor.android.features.postshared.PostSharedCommunitiesListActivity
import backend.BackendStandIn
import entity.EntityIdentifier
import com.calvinor.android.features.report.ui.details.ReportDetailsActivity
import com.calvinor.android.features.social.userreaction.ui.UserReactionListActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.features.space.spaceStore
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import homescreen.clickText
import homescreen.texts as spaceTexts
import app.content.Space
import app.content.SpaceIdentifier
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * A signed-in person opens a post of the backend stand-in on its own page: its text and author
 * show, their like of the post or of a comment shows in its count and reaches the stand-in, who reacted to the post or a comment opens on its own page, a page
 * opened again shows the comments; the post's link copied, the post pinned, reacted on (its count shows it), translated, edited and reported from its menu; its like tracked; one's own post deleted from its menu closes the page and leaves the home feed and its space's lists, another's is
 * refused; a comment's menu deletes one's comment (another's is refused), hides a comment under one's
 * post, opens a comment's picture full screen, marks one relevant under one's post (listed first, a question answered; under another's, refused), reacts on one, translates a comment and shows
 * its original again, and opens the editor on it or under it, its report and the post's space; the bar's comment button opens the editor on the post, and a comment sent there shows on the page and in its count; the post is shared to a community
 * chosen (the stand-in has it there), or with another app (its link); the post's space is named over it and opens the space, and so are the communities it is shared to, listed
 * on their page, each opening its space; a page opened without a post goes back home.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class PostDetailsActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)
    private val opened = mutableListOf<ActivityController<*>>()
    /**
     * Passed to click and to homescreen.waitFor as the step they work with.
     */
    private val step = Duration.ofMillis(10)

    /** The pages opened are destroyed, which ends their view model's work (the space it follows). */
    @After
    fun stop() {
        opened.forEach { it.destroyAndIdle() }
    }

    @Test
    fun postOpenedByIdShowsItsTextAndAuthor() {
        val activity = open("post-2")
        // The post loads asynchronously, so the test waits for its text; the author is then
        // checked without waiting again.
        waitFor { "The canteen opens at noon on Friday." in texts(activity) }
        assertTrue("Grace Hopper" in texts(activity))
    }

    @Test
    fun headerShowsThePostsSpaceAndOpensIt() {
        val activity = open("post-3")
        waitFor { "Engineering" in texts(activity) }

        // The header names the post's space, and tapping that name must start
        // SpaceDetailsActivity.
        click(activity, "Engineering")
        started(activity, SpaceDetailsActivity::class.java)
    }

    @Test
    fun headerShowsWhereThePostIsSharedAndListsThoseCommunitiesOpeningTheirSpaces() {
        // Records post-3 as shared to c-general before the page opens, so the header counts one
        // community.
        home.standIn.store.sharedPosts["post-3"] = mutableSetOf("c-general")
        val activity = open("post-3")
        waitFor { "Shared in 1 community" in texts(activity) }

        click(activity, "Shared in 1 community")
        val intent = started(activity, PostSharedCommunitiesListActivity::class.java)
        // Robolectric only records started intents, so the list is built by hand from the intent
        // the header started.
        val list = Robolectric.buildActivity(PostSharedCommunitiesListActivity::class.java, intent).setup().also { opened += it }.get()
        waitFor { "General" in spaceTexts(list) }
        clickText(list, "General")
        // Tapping the community on the list must open the space of c-general.
        assertEquals("c-general", shadowOf(list).nextStartedActivity.getStringExtra("com.hm.thecircle.extra.SPACE_ID"))
    }

    @Test
    fun likeOfThePostShowsItsNewCount() {
        val activity = likePost3()
        waitFor { barButton(activity, "Liked (1)") != null }
        assertEquals(setOf("u-ada"), home.standIn.store.likes["post-3"])
    }

    @Test
    fun likeOfThePostIsTracked() {
        // Reads CompositeTracker's private trackers list by reflection to reach the Firebase
        // tracker whose events are checked; single() fails if there is none or more than one.
        val tracked = CompositeTracker::class.java.getDeclaredField("trackers").apply { isAccessible = true }
            .get(app.component.trackingManager) as List<*>
        val firebase = tracked.filterIsInstance<FirebaseTrackingManager>().single()
        likePost3()
        // The event carries the post's space c-engineering and post-3.
        waitFor { AnalyticsEvent.PostDetailsLike("c-engineering", "post-3") in firebase.events }
    }

    @Test
    fun likeOfACommentShowsOnTheComment() {
        val activity = open("post-3")
        waitFor { "Thanks, Alan." in texts(activity) }

        // post-3's page shows two "Like (0)" buttons, the bar's and the comment's; the predicate
        // skips the bar's button and keeps the first other match, which is the comment's.
        click(nodes(activity).first { it.text() == "Like (0)" && barButton(activity, "Like (0)") != it }, step)
        waitFor { "Liked (1)" in texts(activity) }
        assertEquals(setOf("u-ada"), home.standIn.store.likes["comment-3"])
        // A like on the comment must leave the post with no likes entry at all.
        assertEquals(null, home.standIn.store.likes["post-3"])
    }

    @Test
    fun theBarsReactionsListWhoReactedToThePost() {
        // One earlier like by u-grace, so the bar shows "Like (1)" and the reactions list receives
        // a total of 1.
        home.standIn.store.likes["post-3"] = mutableSetOf("u-grace")
        val activity = open("post-3")
        waitFor { barButton(activity, "Like (1)") != null }

        click(barButton(activity, "Reactions"), step)
        assertOpensTheReactionsOf(activity, "post-3")
    }

    @Test
    fun aCommentsReactionsListWhoReactedToIt() {
        home.standIn.store.likes["comment-3"] = mutableSetOf("u-grace")
        val activity = open("post-3")
        waitFor { "Thanks, Alan." in texts(activity) }

        // The comment has its own Reactions button; comparing against the bar's button picks the
        // comment's.
        click(nodes(activity).first { it.text() == "Reactions" && it != barButton(activity, "Reactions") }, step)
        assertOpensTheReactionsOf(activity, "comment-3")
    }

    /** The profile opens once per tap, in the signed-in organisation, and shows the person. */
    @Test
    fun aTapOnThePostsOrACommentsAuthorOpensTheirProfile() {
        val activity = open("post-3")
        waitFor { "Thanks, Alan." in texts(activity) }

        // Tapping the post author's name must open their profile in the signed-in organisation.
        click(activity, "Alan Turing")
        val profile = started(activity, UserProfileDetailsActivity::class.java)
        assertEquals("u-alan" to "org-northwind", profile.getStringExtra("com.hm.thecircle.extra.USER_ID") to profile.getStringExtra("com.hm.thecircle.extra.ORGANIZATION_ID"))
        // The profile is really opened from that intent to check that it loads and shows the
        // person's name.
        val shown = Robolectric.buildActivity(UserProfileDetailsActivity::class.java, profile).setup().also { opened += it }.get()
        waitFor { shown.findViewById<TextView>(R.id.profile_name)?.text?.toString() == "Alan Turing" }
        // nextStartedActivity has already taken the profile intent, so a null peek shows that the
        // tap started nothing else.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())

        // The comment author's name opens their own profile, u-ada's.
        click(activity, "Ada Lovelace")
        assertEquals("u-ada", started(activity, UserProfileDetailsActivity::class.java).getStringExtra("com.hm.thecircle.extra.USER_ID"))
    }

    @Test
    fun pageOpenedAgainShowsTheComments() {
        // Built without open() because it is destroyed within the test; waiting for "Comment (2)"
        // makes sure this first page has loaded both comments before it goes.
        val first = Robolectric.buildActivity(PostDetailsActivity::class.java, PostDetailsActivity.buildIntent(app, "post-1")).setup()
        waitFor { "Comment (2)" in texts(first.get()) }
        first.destroyAndIdle()

        val activity = open("post-1")
        waitFor { "Hello everyone!" in texts(activity) && "Glad to be here." in texts(activity) }
    }

    @Test
    fun deletingOnesPostFromItsMenuClosesThePage() {
        val activity = open("post-1")
        deletePost(activity)

        waitFor { activity.isFinishing }
        assertTrue(!home.standIn.store.posts.containsKey("post-1"))
    }

    /** The screen tall enough for the feed to show all three posts. */
    @Test
    @Config(qualifiers = "h1000dp")
    fun onesPostDeletedOnItsPageLeavesTheHomeFeed() {
        // The home feed is opened first and then stopped, as it would be while the post page lies
        // over it.
        val feed = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.createIntent(app)).setup().also { opened += it }
        // Looks the feed's text views up again on each call, since the list rebinds its rows.
        val listed = { allViews(feed.get().window.decorView).filter { it.id == R.id.feed_item_text }.map { (it as TextView).text.toString() } }
        waitFor { "Welcome to Northwind's intranet!" in listed() }
        feed.pause().stop()

        val activity = open("post-1")
        deletePost(activity)
        waitFor { activity.isFinishing }
        // Back on the feed, post-1 must be gone and the other two posts must stay in their order.
        feed.restart().resume()

        waitFor { listed() == listOf("Release notes for version 2 are out.", "The canteen opens at noon on Friday.") }
    }

    @Test
    fun onesPostDeletedOnItsPageLeavesTheSpacesPostsAndHome() {
        // Pins post-1 and post-2 in c-general, so the space starts with both in its pinned list.
        home.standIn.store.pinnedPosts["c-general"] = listOf("post-1", "post-2")
        val space = Robolectric.buildActivity(SpaceDetailsActivity::class.java, SpaceDetailsActivity.createIntent(app, SpaceIdentifier.Id(Space("c-general"))))
            .setup().also { opened += it }
        // A pair that tells whether post-2's text and post-1's text are shown, read from the
        // unmerged semantics tree.
        val shown = { spaceTexts(space.get(), unmerged = true).let { ("The canteen opens at noon on Friday." in it) to ("Welcome to Northwind's intranet!" in it) } }
        waitFor { shown() == (true to true) }
        clickText(space.get(), "Posts", unmerged = true)
        // The wait takes the absence of app-timesheets as the sign that the Posts tab is showing,
        // and also requires both posts to be listed there.
        waitFor { "app-timesheets" !in spaceTexts(space.get(), unmerged = true) && shown() == (true to true) }
        space.pause().stop()

        val activity = open("post-1")
        deletePost(activity)
        waitFor { activity.isFinishing }
        space.restart().resume()

        // After the deletion and the resume, post-2 must still show and post-1 must not.
        waitFor { shown() == (true to false) }
        // The space's store must also have dropped post-1 from its pinned blocks.
        assertEquals(listOf("post-2"), spaceStore(space.get()).state.pinnedBlockList.map { it.id })
        clickText(space.get(), "Home", unmerged = true)
        // On the Home tab again, once app-timesheets shows, post-1 must still be missing there.
        waitFor { "app-timesheets" in spaceTexts(space.get(), unmerged = true) }
        assertEquals(true to false, shown())
    }

    @Test
    fun copyingThePostsLinkFromItsMenu() {
        val activity = open("post-2")
        choose(activity, "More", "Copy link")

        waitFor { "Link copied" in texts(activity) }
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // The clipboard's first item must hold the post's link.
        assertEquals("https://northwind.example/posts/post-2", clipboard.primaryClip?.getItemAt(0)?.text)
    }

    @Test
    fun pinningThePostFromItsMenuShowsItPinned() {
        val activity = open("post-1")
        waitFor { "More" in texts(activity) }
        // The post isn't pinned before the menu is used.
        assertTrue("Pinned" !in texts(activity))
        choose(activity, "More", "Pin post")

        waitFor { "Pinned" in texts(activity) }
        assertEquals(listOf("post-1", "post-2"), home.standIn.store.pinnedPosts["c-general"])
    }

    @Test
    fun reactingOnThePostFromItsMenuShowsInItsCount() {
        val activity = open("post-2")
        waitFor { barButton(activity, "Like (0)") != null }
        choose(activity, "More", "React with a heart")

        waitFor { barButton(activity, "Liked (1)") != null }
        assertEquals(mapOf("u-ada" to "HEART"), home.standIn.store.reactions["post-2"])
    }

    @Test
    fun translatingThePostFromItsMenu() {
        val activity = open("post-2")
        choose(activity, "More", "Translate")

        waitFor { "[en] The canteen opens at noon on Friday." in texts(activity) && "Translated. Show original" in texts(activity) }
    }

    @Test
    fun editingThePostFromItsMenuOpensTheEditorAndShowsItSaved() {
        val activity = open("post-1")
        choose(activity, "More", "Edit post")

        // The editor's intent must name the post and its community.
        val editor = started(activity, SavePostActivity::class.java)
        assertEquals("post-1", editor.getStringExtra("com.hm.thecircle.extra.POST_ID"))
        assertEquals("c-general", editor.getStringExtra("com.hm.thecircle.extra.COMMUNITY_ID"))
        val saved = home.standIn.store.posts.getValue("post-1")
        // Rewrites the stored post with new text in place of the editor's save, since the editor
        // itself isn't run here.
        home.standIn.store.posts["post-1"] = BackendStandIn.Post(saved.id, saved.communityId, saved.authorId, "Welcome, edited.")
        // Hands RESULT_OK back to the page, which must reload the post and show the new text.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, Intent())
        waitFor { "Welcome, edited." in texts(activity) }
    }

    @Test
    fun reportingThePostFromItsMenuOpensItsReport() {
        val activity = open("post-2")
        choose(activity, "More", "Report post")

        val report = started(activity, ReportDetailsActivity::class.java)
        // The typed getParcelableExtra overload is deprecated, so the warning is suppressed.
        @Suppress("DEPRECATION")
        assertEquals(EntityIdentifier.Post("post-2"), report.getParcelableExtra<EntityIdentifier>("com.hm.thecircle.extra.entityIdentifier"))
    }

    @Test
    fun deletingThePostOfSomeoneElseIsRefusedWithItsMessage() {
        val activity = open("post-2")
        // post-2 belongs to someone else, so the same menu path must be refused and the post must
        // stay.
        deletePost(activity)

        waitFor { "You can only delete your own posts." in texts(activity) }
        assertTrue(home.standIn.store.posts.containsKey("post-2"))
    }

    @Test
    fun deletingOnesCommentFromItsMenuRemovesIt() {
        val activity = open("post-3")
        // post-3 has a single comment, comment-3, which belongs to u-ada.
        chooseInCommentMenu(activity, "Thanks, Alan.", "Delete comment")

        waitFor { "Thanks, Alan." !in texts(activity) }
        assertTrue(!home.standIn.store.comments.containsKey("comment-3"))
    }

    @Test
    fun deletingTheCommentOfSomeoneElseIsRefusedWithItsMessage() {
        // On post-1 the first comment is comment-1, which belongs to someone else.
        val activity = open("post-1")
        chooseInCommentMenu(activity, "Glad to be here.", "Delete comment")

        waitFor { "You can only delete your own comments." in texts(activity) }
        assertTrue(home.standIn.store.comments.containsKey("comment-1"))
    }

    @Test
    fun hidingACommentUnderOnesPostLeavesItOut() {
        val activity = open("post-1")
        chooseInCommentMenu(activity, "Glad to be here.", "Hide comment")

        waitFor { "Glad to be here." !in texts(activity) && "Hello everyone!" in texts(activity) }
        assertEquals(setOf("comment-1"), home.standIn.store.hiddenComments)
    }

    @Test
    fun markingACommentRelevantListsItFirst() {
        val activity = open("post-1")
        waitFor { "Hello everyone!" in texts(activity) }
        // The second "Comment actions" button belongs to the second comment as listed, comment-2.
        click(nodes(activity).filter { it.text() == "Comment actions" }[1], step)
        waitFor { "Mark as relevant" in texts(activity) }
        click(activity, "Mark as relevant")

        // indexOf gives -1 for a missing text, so both texts must be present and in this order:
        // for example, 3 in 0 until 5 holds, while a missing "Glad to be here." gives the empty
        // range 0 until -1.
        waitFor { texts(activity).indexOf("Hello everyone!") in 0 until texts(activity).indexOf("Glad to be here.") }
        assertEquals(setOf("comment-2"), home.standIn.store.relevantComments)
    }

    @Test
    fun markingACommentRelevantUnderOnesQuestionShowsItAnswered() {
        val post = home.standIn.store.posts.getValue("post-1")
        // Rebuilds post-1 with type QUESTION and its other fields kept, so that marking a comment
        // relevant shows the post as answered.
        home.standIn.store.posts["post-1"] = BackendStandIn.Post(post.id, post.communityId, post.authorId, post.text, type = "QUESTION")
        val activity = open("post-1")
        chooseInCommentMenu(activity, "Glad to be here.", "Mark as relevant")

        waitFor { "Answered" in texts(activity) }
    }

    @Test
    fun markingACommentRelevantUnderAnotherOnesPostIsRefusedWithItsMessage() {
        val activity = open("post-3")
        chooseInCommentMenu(activity, "Thanks, Alan.", "Mark as relevant")

        waitFor { "Only the author of the post can mark its comments relevant." in texts(activity) }
        assertTrue(home.standIn.store.relevantComments.isEmpty())
    }

    @Test
    fun reactingOnACommentFromItsMenu() {
        val activity = open("post-3")
        chooseInCommentMenu(activity, "Thanks, Alan.", "React with a heart")

        waitFor { home.standIn.store.reactions["comment-3"] == mapOf("u-ada" to "HEART") }
    }

    @Test
    fun aCommentsPictureOpensFullScreen() {
        val comment = home.standIn.store.comments.getValue("comment-3")
        val pictures = listOf("https://northwind.example/pictures/1.jpg", "https://northwind.example/pictures/2.jpg")
        // Gives comment-3 two pictures; the second is labelled "Picture 2" on the page.
        home.standIn.store.comments["comment-3"] = BackendStandIn.Comment(comment.id, comment.postId, comment.authorId, comment.text, images = pictures)
        val activity = open("post-3")
        waitFor { "Picture 2" in texts(activity) }
        click(activity, "Picture 2")

        val gallery = started(activity, ImageFullscreenGalleryActivity::class.java)
        assertEquals(pictures, gallery.getStringArrayListExtra("com.hm.thecircle.extra.imageUrls"))
        // The position is zero-based, so the second picture is at 1; the default of -1 makes a
        // missing extra fail.
        assertEquals(1, gallery.getIntExtra("com.hm.thecircle.extra.imagePosition", -1))
    }

    @Test
    fun translatingACommentFromItsMenuAndBackToItsOriginal() {
        val activity = open("post-3")
        chooseInCommentMenu(activity, "Thanks, Alan.", "Translate")

        // The translation replaces the comment's text, so the menu is then found through the
        // translated text to show the original again.
        waitFor { "[en] Thanks, Alan." in texts(activity) && "Thanks, Alan." !in texts(activity) }
        chooseInCommentMenu(activity, "[en] Thanks, Alan.", "Show original")
        waitFor { "Thanks, Alan." in texts(activity) && "[en] Thanks, Alan." !in texts(activity) }
    }

    @Test
    fun editingACommentOpensTheEditorOnIt() {
        val activity = open("post-3")
        chooseInCommentMenu(activity, "Thanks, Alan.", "Edit comment")

        val editor = started(activity, SavePostCommentActivity::class.java)
        assertEquals("comment-3", editor.getStringExtra("com.hm.thecircle.extra.commentId"))
    }

    @Test
    fun theBarsCommentButtonOpensTheEditorOnThePost() {
        val activity = open("post-3")
        waitFor { "Thanks, Alan." in texts(activity) }

        // The bar's comment button is found by its prefix, because its count varies.
        click(nodes(activity).first { it.text()?.startsWith("Comment (") == true }, step)
        val editor = started(activity, SavePostCommentActivity::class.java)
        assertEquals("post-3" to null, editor.getStringExtra("com.hm.thecircle.extra.postId") to editor.getStringExtra("com.hm.thecircle.extra.parentCommentId"))
        // Once opened, the editor isn't opened again.
        idle(step)
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())
    }

    /** The screen tall enough for the page to show both comments. */
    @Test
    @Config(qualifiers = "h1000dp")
    fun aCommentSentFromTheEditorShowsOnThePageAndInItsCount() {
        val activity = open("post-3")
        waitFor { "Thanks, Alan." in texts(activity) }
        // With "Comment (1)" this opens the editor, the first node with that text.
        click(activity, "Comment (1)")

        val editor = Robolectric.buildActivity(SavePostCommentActivity::class.java, started(activity, SavePostCommentActivity::class.java))
            .setup().also { opened += it }.get()
        editor.findViewById<android.widget.EditText>(R.id.comment_text).setText("See you at the launch.")
        editor.findViewById<View>(R.id.send_comment_button).performClick()
        waitFor { editor.isFinishing }
        // The page must show the new comment and the bar must count two comments.
        waitFor { "See you at the launch." in texts(activity) && barButton(activity, "Comment (2)") != null }
    }

    @Test
    fun replyingToACommentOpensTheEditorUnderIt() {
        val activity = open("post-3")
        chooseInCommentMenu(activity, "Thanks, Alan.", "Reply")

        val editor = started(activity, SavePostCommentActivity::class.java)
        assertEquals("comment-3", editor.getStringExtra("com.hm.thecircle.extra.parentCommentId"))
        // A reply names both the parent comment and its author, u-ada.
        assertEquals("Ada Lovelace", editor.getStringExtra("com.hm.thecircle.extra.replyAuthorName"))
    }

    @Test
    fun aCommentsMenuGoesToThePostsSpace() {
        val activity = open("post-3")
        chooseInCommentMenu(activity, "Thanks, Alan.", "Go to space")

        started(activity, SpaceDetailsActivity::class.java)
    }

    @Test
    fun reportingACommentOpensItsReport() {
        val activity = open("post-1")
        chooseInCommentMenu(activity, "Glad to be here.", "Report comment")

        started(activity, ReportDetailsActivity::class.java)
    }

    @Test
    fun sharingThePostToACommunitySharesItThereAndShowsWhereItWent() {
        // Follows c-engineering through the app's API client, so the community list offers exactly
        // one community.
        app.component.apiClient.followCommunity("c-engineering")
        val activity = open("post-1")
        choose(activity, "Share", "Share to a community")

        // The community chosen on the list the page opened gets the post, and the list hands it back.
        val choice = started(activity, CommunityListActivity::class.java)
        val list = Robolectric.buildActivity(CommunityListActivity::class.java, choice).setup().also { opened += it }.get()
        val communities = list.findViewById<RecyclerView>(R.id.community_list_items)
        // measure(0, 0) passes unspecified measure specs, and layout then creates the list's rows;
        // the children are counted after each layout pass.
        waitFor { communities.apply { measure(0, 0); layout(0, 0, 1080, 1920) }.childCount == 1 }
        communities.getChildAt(0).performClick()
        waitFor { list.isFinishing }
        assertEquals(setOf("c-engineering"), home.standIn.store.sharedPosts["post-1"])
        // The list's result code and intent are handed back to the page by hand, since Robolectric
        // doesn't pass results between activities on its own.
        shadowOf(activity).receiveResult(choice, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        waitFor { "Post shared with 1 community" in texts(activity) }
    }

    @Test
    fun sharingThePostWithAnAppOpensTheShareSheetWithItsLink() {
        val activity = open("post-2")
        choose(activity, "Share", "Share with an app")

        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val sheet = shadowOf(activity).nextStartedActivity
        // Sharing with an app starts a chooser, and the intent it wraps carries the link as text
        // and the post's text as subject.
        assertEquals(Intent.ACTION_CHOOSER, sheet.action)
        @Suppress("DEPRECATION")
        val shared = sheet.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://northwind.example/posts/post-2", shared.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("The canteen opens at noon on Friday.", shared.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun pageWithoutAPostFinishesToTheHomeScreen() {
        // An intent with no post id at all.
        val activity = Robolectric.buildActivity(PostDetailsActivity::class.java, Intent(app, PostDetailsActivity::class.java))
            .setup().also { opened += it }.get()

        assertTrue(activity.isFinishing)
        // A page opened with no post finishes and starts HomeActivity.
        assertEquals("com.calvinor.android.features.home.HomeActivity", shadowOf(activity).nextStartedActivity.component?.className)
    }

    /** Taps [button] once it shows, then [entry] of the menu or sheet it opens. */
    private fun choose(activity: PostDetailsActivity, button: String, entry: String) {
        waitFor { button in texts(activity) }
        click(activity, button)
        waitFor { entry in texts(activity) }
        click(activity, entry)
    }

    /** Opens the menu of the comment with this text (the first comment's, as they are listed) and taps the entry. */
    private fun chooseInCommentMenu(activity: PostDetailsActivity, comment: String, entry: String) {
        waitFor { comment in texts(activity) }
        // "Comment actions" matches the first comment's button first, as the comments are listed.
        choose(activity, "Comment actions", entry)
    }

    /** Deletes the post from its menu, confirming it. */
    private fun deletePost(activity: PostDetailsActivity) {
        choose(activity, "More", "Delete post")
        waitFor { "Delete this post?" in texts(activity) }
        // The confirmation dialog's title is awaited first, so the "Delete" tapped is the dialog's
        // button.
        click(activity, "Delete")
    }

    /** Opens post-3 and, once its comment (with a "Like (0)" of its own) shows, likes the post from the bar. */
    private fun likePost3(): PostDetailsActivity {
        val activity = open("post-3")
        waitFor { "Thanks, Alan." in texts(activity) }
        // The comment has a "Like (0)" too, so the bar's button is picked through barButton.
        click(barButton(activity, "Like (0)"), step)
        return activity
    }

    /** The page opened who reacted to [resourceId]: one person, as each test has it. */
    private fun assertOpensTheReactionsOf(activity: PostDetailsActivity, resourceId: String) {
        val list = started(activity, UserReactionListActivity::class.java)
        // The default of 0 makes a missing reaction total fail against the expected 1.
        assertEquals(resourceId to 1, list.getStringExtra("com.hm.thecircle.extra.resourceId") to list.getIntExtra("com.hm.thecircle.extra.reactionTotal", 0))
    }

    /** The screen the page opened, once it opened one, checked to be [screen]. */
    private fun started(activity: PostDetailsActivity, screen: Class<out Activity>): Intent {
        // peek leaves the intent queued while waiting; nextStartedActivity then removes it, so
        // each call to started() reads the next intent.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity.also { assertEquals(screen.name, it.component?.className) }
    }

    /**
     * Each page opened goes into opened, to be destroyed after the test.
     */
    private fun open(postId: String): PostDetailsActivity =
        Robolectric.buildActivity(PostDetailsActivity::class.java, PostDetailsActivity.buildIntent(app, postId))
            .setup().also { opened += it }.get()

    /**
     * Nodes without text are dropped; the order follows nodes().
     */
    private fun texts(activity: PostDetailsActivity) = nodes(activity).mapNotNull { it.text() }

    /**
     * The nodes of the page and of the sheets and dialogs over it, each window its own, as last laid out:
     * read through the shared nodes(), which lays each window out first, the page's comments don't show.
     */
    private fun nodes(activity: PostDetailsActivity): List<SemanticsNode> {
        // Reads the private mViews list of the WindowManagerGlobal singleton by reflection; it
        // holds the root views of the windows added through the window manager, which include
        // popups and dialogs.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val windows = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        // The activity's own window comes first, and distinct() keeps a root that also appears in
        // mViews from being read twice.
        val roots = (listOf(activity.window.decorView) + windows.filterIsInstance<View>()).distinct()
            .flatMap { allViews(it) }.filterIsInstance<RootForTest>()
        // Each node comes before its children, so the list follows the tree's order; the
        // relevance-order test and the index-based picks depend on this.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return roots.flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    }

    /**
     * Taps the first node whose text matches exactly; first() throws if none does, which fails the
     * test.
     */
    private fun click(activity: PostDetailsActivity, text: String) = click(nodes(activity).first { it.text() == text }, step)

    /**
     * Every wait in this class calls homescreen.waitFor with 400 and the shared step.
     */
    private fun waitFor(condition: () -> Boolean) = homescreen.waitFor(400, step, condition)
}
