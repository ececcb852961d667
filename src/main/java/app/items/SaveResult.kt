package app.items

/** Where saving an item for later stands. */
sealed class SaveResult {
    /** Saving went through: the item is now [saved], or no longer saved. */
    data class Saved(val saved: Boolean) : SaveResult()
}
