package communitylist

/**
 * Whether the signed-in person's community data (followed ids and access) has been loaded yet.
 */
sealed class LoadingState {
    object Loading : LoadingState()
    object Loaded : LoadingState()
}
