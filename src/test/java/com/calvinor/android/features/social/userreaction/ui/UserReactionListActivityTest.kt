/*
 * Likes post-2 as the signed-in person, then opens the reaction list for that post with a count of
 * one, and checks that the count heading and the person's name appear.
 */
package com.calvinor.android.features.social.userreaction.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.reaction.ReactionCounts
import app.reaction.Resource
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The people who reacted to a post are listed by name under the number of its reactions.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class, qualifiers = "en-rUS")
class UserReactionListActivityTest {

    /**
     * An empty compose rule, because the activity is launched through ActivityScenario and not by
     * the rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun peopleWhoLikedThePostAreListed() {
        // runBlocking waits for the like to complete before the screen is launched.
        runBlocking { app.component.postUseCase.likePost("post-2", true) }

        val scenario = ActivityScenario.launch<UserReactionListActivity>(
            UserReactionListActivity.createIntent(app, Resource.Post("post-2"), ReactionCounts(emptyList(), 1)),
        )

        compose.onNodeWithText("1 reaction").assertExists()
        // The name is waited for, unlike the count, which the intent already carries.
        compose.waitForText("Ada Lovelace")
        scenario.close()
    }
}
