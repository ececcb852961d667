package app.community.post

/** A new post, whose community can be changed from the editor when [canChangeCommunity]; or the post [Edit.postId] being edited. */
sealed class PostMode {
    data class Create(val canChangeCommunity: Boolean) : PostMode()
    data class Edit(val postId: String) : PostMode()
}
