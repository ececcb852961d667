package poststate

/**
 * The post editor screen as its host sees it: the form is shown until the editor is closed.
 */
sealed class SavePostState {
    object Form : SavePostState()

    object Done : SavePostState()
}
