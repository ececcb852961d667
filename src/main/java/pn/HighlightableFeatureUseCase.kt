package pn

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** The features of the explore tab that are highlighted, by the id of their module. */
class HighlightableFeatureUseCase {

    private val ids = MutableStateFlow<Set<String>>(emptySet())

    val highlighted: StateFlow<Set<String>> = ids

    fun highlight(id: String) = ids.update { it + id }
}
