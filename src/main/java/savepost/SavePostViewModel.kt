package savepost

import androidx.lifecycle.ViewModel
import app.community.post.ScreenEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import poststate.SavePostState

/**
 * The post editor screen's state for its host activity: the form, until the person leaves.
 */
class SavePostViewModel : ViewModel() {

    private val mutableGlobalState = MutableStateFlow<SavePostState>(SavePostState.Form)
    val globalState: StateFlow<SavePostState> = mutableGlobalState

    fun dispatch(event: ScreenEvent) {
        when (event) {
            ScreenEvent.Back -> mutableGlobalState.value = SavePostState.Done
            else -> Unit
        }
    }
}
