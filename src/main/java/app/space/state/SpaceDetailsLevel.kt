package app.space.state

/**
 * How much of a space the person may see. At the limited level, join and follow requests are
 * turned into navigation instead of reaching the store.
 */
sealed class SpaceDetailsLevel {
    data object Default : SpaceDetailsLevel()
    data object Limited : SpaceDetailsLevel()
}
