/*
 * Sealed client component state for loading, declared as Idle or Loading objects.
 */
package app.space.state

sealed class LoadState : ClientComponent {
    data object Idle : LoadState()
    data object Loading : LoadState()
}
