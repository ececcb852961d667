package visibility

/** Whether a comment shows to all, or is hidden by the author of its post. */
enum class CommentVisibility { VISIBLE, HIDE }
