package paging

import app.paging.ItemsPayload

/**
 * The states of a link widget screen: loading, failed, loaded with no links, or loaded.
 */
sealed class LinkState {
    object Loading : LinkState()

    object Error : LinkState()

    object Empty : LinkState()

    data class Loaded(val payload: ItemsPayload) : LinkState()
}
