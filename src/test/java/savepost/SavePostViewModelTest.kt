package savepost

import app.community.post.ScreenEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import poststate.SavePostState

/**
 * The post editor's host shows the form until the person goes back.
 */
class SavePostViewModelTest {

    @Test
    fun formUntilBack() {
        val viewModel = SavePostViewModel()
        assertEquals(SavePostState.Form, viewModel.globalState.value)

        viewModel.dispatch(ScreenEvent.Back)

        assertEquals(SavePostState.Done, viewModel.globalState.value)
    }
}
