package delegate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * The coroutine scope a screen's scope launches its work in, on the main thread.
 */
class ScopeDelegate private constructor(scope: CoroutineScope) : CoroutineScope by scope {

    companion object {
        fun create(): ScopeDelegate = ScopeDelegate(MainScope())
    }
}
