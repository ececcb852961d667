/*
 * Runs the community use cases as the app does against the backend from StandInRule: page loads
 * through apiTaskHandler with CommunityPageLoadUseCase, and follow changes through
 * communityUseCase. Both helpers pass a callback, poll with waitFor(400) until it fires and return
 * what it gave. load returns either a ResponseValue or an ErrorMessage; follow returns null on
 * success or the error text. Every test but the last signs Ada in first; the last checks both the
 * app's generic error and the raw 401 for a request with no token.
 */
package community

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.feed.FollowState
import backend.StandInRule
import backend.signInAda
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.R
import com.calvinor.android.http.model.ApiCommunity
import communitylist.CommunityQuery
import errors.ErrorMessage
import homescreen.waitFor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usecase.UseCase

/**
 * The community lists' pages, loaded through the app's API client from the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CommunityPageLoadUseCaseTest {

    private val app: CalviNorApplication = ApplicationProvider.getApplicationContext()
    private val context: Context = app
    /**
     * Lazy, so app.component is first read inside a test, not when the class is built.
     */
    private val component by lazy { app.component }
    @get:Rule
    val stand = StandInRule(context)
    private val standIn get() = stand.standIn

    /** Runs one page load as the app does, on the API thread, and waits for its answer. */
    private fun load(request: CommunityPageLoadUseCase.PageRequestValues): Any {
        // Stays null until one of the callbacks runs; both set it, so the poll below ends on
        // success or error.
        var answer: Any? = null
        component.apiTaskHandler.execute(
            CommunityPageLoadUseCase(request, component.communityRemoteDataSource),
            object : UseCase.Callback<UseCase.ResponseValue, ErrorMessage> {
                override fun onSuccess(response: UseCase.ResponseValue) {
                    answer = response
                }

                override fun onError(error: ErrorMessage) {
                    answer = error
                }
            },
        )
        // The !! below relies on this wait having seen an answer.
        waitFor(400) { answer != null }
        return answer!!
    }

    /**
     * Throws ClassCastException if load returned an ErrorMessage, so a failed load fails the test.
     */
    private fun titles(answer: Any): List<String> =
        (answer as CommunityPageLoadUseCase.ResponseValue).results.map { (it as ApiCommunity).title }

    @Test
    fun organisationsCommunitiesComeByPagesAndFollowedOnesAfterFollowing() {
        signInAda(component)
        // A query without search text.
        val all = CommunityQuery(null)

        // A page size of 1 gives one community per page: Engineering first, with a cursor for the
        // next page.
        val first = load(CommunityPageLoadUseCase.PageRequestValues.InitialAll(all, 1))
        assertEquals(listOf("Engineering"), titles(first))
        val cursor = (first as CommunityPageLoadUseCase.ResponseValue).cursor!!
        // The cursor fetches General, and a null cursor marks it as the last page.
        val second = load(CommunityPageLoadUseCase.PageRequestValues.MoreAll(all, 1, cursor))
        assertEquals(listOf("General"), titles(second))
        assertNull((second as CommunityPageLoadUseCase.ResponseValue).cursor)

        // Before any follow the followed list is empty.
        assertEquals(emptyList<String>(), titles(load(CommunityPageLoadUseCase.PageRequestValues.InitialFollowed(all, 20))))
        // The follow is made directly through apiClient, which answers 204.
        assertEquals(204, component.apiClient.followCommunity("c-general").code)
        assertEquals(listOf("General"), titles(load(CommunityPageLoadUseCase.PageRequestValues.InitialFollowed(all, 20))))
        // Searching writable communities for "eng" returns only Engineering.
        assertEquals(
            listOf("Engineering"),
            titles(load(CommunityPageLoadUseCase.PageRequestValues.InitialWritable(CommunityQuery("eng"), 20))),
        )
    }

    /** Changes a follow as the space's follow button does, and waits for the answer. */
    private fun follow(id: String, from: FollowState, to: FollowState): String? {
        var answer: String? = null
        // A separate flag, because success leaves answer null and null alone cannot tell it from
        // still waiting.
        var done = false
        component.communityUseCase.execute(
            community.UseCase.RequestValues(id, from, to),
            object : UseCase.Callback<community.UseCase.ResponseValue, String> {
                override fun onSuccess(response: community.UseCase.ResponseValue) {
                    done = true
                }

                override fun onError(error: String) {
                    answer = error
                    done = true
                }
            },
        )
        waitFor(400) { done }
        return answer
    }

    @Test
    fun followingWithNotificationsThenOnlyFollowingThenUnfollowing() {
        signInAda(component)
        // Following with notifications puts the community in both Ada's follows and her notified
        // set.
        assertNull(follow("c-engineering", FollowState.NOT_FOLLOWED, FollowState.FOLLOWED_WITH_NOTIFICATIONS))
        assertEquals(setOf("c-engineering"), standIn.store.follows["u-ada"])
        assertEquals(setOf("c-engineering"), standIn.store.notifiedCommunities["u-ada"])

        assertNull(follow("c-engineering", FollowState.FOLLOWED_WITH_NOTIFICATIONS, FollowState.FOLLOWED))
        // Dropping notifications empties the notified set.
        assertEquals(emptySet<String>(), standIn.store.notifiedCommunities["u-ada"])

        assertNull(follow("c-engineering", FollowState.FOLLOWED, FollowState.NOT_FOLLOWED))
        // Unfollowing empties Ada's follows.
        assertEquals(emptySet<String>(), standIn.store.follows["u-ada"])

        // A community the stand-in doesn't know is refused with its message.
        assertEquals("Not found.", follow("c-nowhere", FollowState.NOT_FOLLOWED, FollowState.FOLLOWED))
    }

    @Test
    fun withoutSignInTheListIsRefused() {
        // The app sends nothing without a credential; the stand-in refuses a call without a token.
        val answer = load(CommunityPageLoadUseCase.PageRequestValues.InitialAll(CommunityQuery(null), 20))
        // The app turns the refusal into its generic error resource.
        assertEquals(ErrorMessage.Resource(R.string.error_generic), answer)
        // A bare OkHttpClient sends the list request with no credential, to see the backend's own
        // answer.
        val request = Request.Builder().url("${standIn.url}/v1/community/list?fields=uid")
            .post("{}".toRequestBody()).build()
        // The backend answers 401 without a token.
        assertEquals(401, OkHttpClient().newCall(request).execute().use { it.code })
    }
}
