package app.pixelperfect

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A space page drawn by the web exactly as on the site ("pixel perfect"): the page's address, and
 * whether it has finished loading.
 */
class PixelPerfectViewModel(val url: String) : ViewModel() {

    private val _isLoaded = MutableStateFlow(false)
    val isLoaded: StateFlow<Boolean> = _isLoaded

    fun onPageFinished() {
        _isLoaded.value = true
    }

    fun interface Factory {
        fun create(url: String): PixelPerfectViewModel
    }
}
