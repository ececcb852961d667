package content

/** Whether a post or comment shows, or is hidden (by its author's space or by moderation). */
enum class ContentVisibility { SHOW, HIDE }
