package results

/** How liking or unliking a content page went. */
sealed class RenderingType {
    object Success : RenderingType()

    object Failure : RenderingType()
}
