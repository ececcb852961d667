/*
 * Runs the main reducer from a fixed SpaceDetailsState through short lists of RequestAction
 * values, then checks the block-list state it leaves for the PostList tab. Each test folds its
 * actions over the same start, so tests share nothing and each result depends only on the actions
 * given. The isRequest flag picks which of two statuses an action touches, rangeStatus or
 * listStatus, and the tests also check that the other one stays Idle.
 */
package app.state

import app.feed.FeedType
import app.space.state.Actions
import app.space.state.RequestAction
import app.space.state.SpaceDetailsState
import errors.ErrorMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import redux.LoadState

/**
 * A tab's feed load as the first commit's block-list reducer keeps it: a collection load drives the
 * range's status and a plain one the list's, a failure lands on that status only, and opening the
 * document library starts the selected tab over.
 */
class BlockListReducersTest {

    /**
     * getMainReducer is used as a plain function from state and action to a new state, called
     * directly with no store around it.
     */
    private val reduce = getMainReducer()
    /**
     * Every test begins here, with PostList as the selected tab; that is the tab the
     * document-library test expects to be reset.
     */
    private val start = SpaceDetailsState(hasSecuredStorage = false, hasPixelPerfect = false, selectedTab = FeedType.PostList)

    /**
     * Applies the actions left to right, so two actions A then B give reduce(reduce(start, A), B);
     * with no actions, start comes back unchanged.
     */
    private fun run(vararg actions: RequestAction) = actions.fold(start) { state, action -> reduce(state, action) }

    @Test
    fun aCollectionLoadKeepsItsPageInTheRange() {
        // Started and then Sized for a collection load: range takes the page and pending comes
        // from the action, while rangeStatus keeps the Loading that Started set and listStatus is
        // never touched.
        val tab = run(
            RequestAction.Started(FeedType.PostList, isRequest = true),
            RequestAction.Sized(FeedType.PostList, isRequest = true, range = listOf("post-1"), pending = true),
        ).blockListStates.getValue(FeedType.PostList)
        assertEquals(listOf("post-1"), tab.range)
        assertTrue(tab.pending)
        assertEquals(LoadState.Idle, tab.listStatus)
        assertEquals(LoadState.Loading, tab.rangeStatus)
        assertFalse(tab.completed)
    }

    @Test
    fun aStartedLoadMarksTheStatusOfItsKindLoading() {
        // Both calls start from the same start state, so the two tab states do not affect each
        // other.
        val collection = run(RequestAction.Started(FeedType.PostList, isRequest = true)).blockListStates.getValue(FeedType.PostList)
        val plain = run(RequestAction.Started(FeedType.PostList, isRequest = false)).blockListStates.getValue(FeedType.PostList)
        assertEquals(LoadState.Loading, collection.rangeStatus)
        assertEquals(LoadState.Idle, collection.listStatus)
        assertEquals(LoadState.Loading, plain.listStatus)
        assertEquals(LoadState.Idle, plain.rangeStatus)
    }

    @Test
    fun onlyAPlainLoadCompletesTheList() {
        // Completed with isRequest true leaves completed false; only the plain variant sets it to
        // true.
        val collection = run(RequestAction.Completed(FeedType.PostList, isRequest = true)).blockListStates.getValue(FeedType.PostList)
        val plain = run(RequestAction.Completed(FeedType.PostList, isRequest = false)).blockListStates.getValue(FeedType.PostList)
        assertFalse(collection.completed)
        assertTrue(plain.completed)
    }

    @Test
    fun aFailureLandsOnTheStatusOfItsKind() {
        // One error value serves both runs, so each LoadState.Error is compared against the same
        // message.
        val error = ErrorMessage.fromText("Gone")
        val collection = run(RequestAction.Failed(FeedType.PostList, true, error)).blockListStates.getValue(FeedType.PostList)
        val plain = run(RequestAction.Failed(FeedType.PostList, false, error)).blockListStates.getValue(FeedType.PostList)
        assertEquals(LoadState.Error(error), collection.rangeStatus)
        assertEquals(LoadState.Idle, collection.listStatus)
        assertEquals(LoadState.Error(error), plain.listStatus)
        assertEquals(LoadState.Idle, plain.rangeStatus)
    }

    @Test
    fun openingTheDocumentLibraryStartsTheSelectedTabOver() {
        // A plain Sized load fills range and pending, so the reset that follows has something to
        // clear.
        val loaded = run(RequestAction.Sized(FeedType.PostList, false, listOf("post-1"), pending = true))
        // DocumentLibraryOpenedAction is reduced straight on the loaded state and puts the
        // selected tab back to null range, false pending and Idle listStatus.
        val tab = reduce(loaded, Actions.DocumentLibraryOpenedAction).blockListStates.getValue(FeedType.PostList)
        assertNull(tab.range)
        assertFalse(tab.pending)
        assertEquals(LoadState.Idle, tab.listStatus)
    }
}
