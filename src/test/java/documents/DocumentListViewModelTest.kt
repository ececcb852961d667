/*
 * Drives DocumentListViewModel through a folder query against an in-memory ContentUseCase, and
 * checks its paged list and its error state. The Folder fake records each call. Its first-page
 * load returns two names and a cursor, and its cursor load returns one name and no cursor. The
 * first-page load fails a set number of times first. open wires the view model to a scheduler
 * whose executor runs each task on the calling thread, observes the combined state, sets the
 * folder query and runs the main looper, then returns a getter for the latest state. Any search
 * call fails the test through NoSearch.
 */
package documents

import app.documents.Command
import app.documents.DocumentListState
import app.documents.DocumentType
import app.documents.Query
import app.documents.SearchResult
import app.network.NetworkTaskScheduler
import app.upload.MediaPickerUseCase
import content.ContentUseCase
import errors.ErrorMessage
import homescreen.idle
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DocumentListViewModelTest {

    /** A folder of three documents, served two and one, whose first load fails failures times. */
    private class Folder(var failures: Int = 0) : ContentUseCase {
        /**
         * Each call is recorded in order as "first <folder>" or "next <folder> <cursor>", so a
         * test can check which load ran and which cursor it used.
         */
        val calls = mutableListOf<String>()

        override fun fetchFolder(folderId: String, page: Int, sort: String?): SearchResult {
            calls += "first $folderId"
            if (failures > 0) {
                failures--
                return SearchResult.Error("No connection")
            }
            return SearchResult.Success(listOf("a.pdf", "b.pdf"), "after-b")
        }

        override fun fetchFolderWithCursor(folderId: String, cursor: String, page: Int, sort: String?): SearchResult {
            calls += "next $folderId $cursor"
            return SearchResult.Success(listOf("c.pdf"), null)
        }
    }

    private object NoSearch : MediaPickerUseCase {
        override fun search(text: String, filter: DocumentType, page: Int, sort: String?): SearchResult =
            throw AssertionError("a folder is not searched")

        override fun searchWithCursor(text: String, filter: DocumentType, page: Int, cursor: String, sort: String?): SearchResult =
            throw AssertionError("a folder is not searched")
    }

    private fun open(folder: Folder): Pair<DocumentListViewModel, () -> DocumentListState> {
        val viewModel = DocumentListViewModel(folder, NoSearch, NetworkTaskScheduler(Executor { it.run() }))
        // Without an observer the LiveData is not active, and its value could stay unset.
        viewModel.combinedLiveData.observeForever { }
        viewModel.handleCommand(Command.SetQuery(Query.Folder("folder-1", null)))
        idle()
        return viewModel to { viewModel.combinedLiveData.value!! }
    }

    @Test
    fun folderShowsItsFirstPageThenTheNextFromTheCursor() {
        val folder = Folder()
        val (_, state) = open(folder)

        val list = state().contentParent!!
        assertEquals(listOf("a.pdf", "b.pdf"), list.toList())
        assertEquals(false, state().isLoading)

        // Touching the last loaded item, index 1, makes the paged list load the next page with the
        // cursor "after-b" from the first result.
        list.loadAround(1)
        idle()

        assertEquals(listOf("a.pdf", "b.pdf", "c.pdf"), state().contentParent!!.toList())
        assertEquals(listOf("first folder-1", "next folder-1 after-b"), folder.calls)
    }

    @Test
    fun failedFirstPageShowsItsErrorAndRetryLoadsIt() {
        val folder = Folder(failures = 1)
        val (viewModel, state) = open(folder)

        assertEquals(ErrorMessage.of("No connection"), state().errorMessage)
        assertEquals(emptyList<Any>(), state().contentParent!!.toList())

        viewModel.handleCommand(Command.Retry)
        idle()

        assertNull(state().errorMessage)
        assertEquals(listOf("a.pdf", "b.pdf"), state().contentParent!!.toList())
        // Retry repeats the first-page load, not the cursor load, so both recorded calls are
        // first-page calls.
        assertEquals(listOf("first folder-1", "first folder-1"), folder.calls)
    }
}
