package app.community.post

/** A new post, whose community can be changed from the editor when [canChangeCommunity]. */
sealed class PostMode {
    data class Create(val canChangeCommunity: Boolean) : PostMode()
}
