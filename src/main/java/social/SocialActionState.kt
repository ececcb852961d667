package social

import components.ComposerFlags

/** What a comment's social button offers: a like, reactions to pick from, or a reply. */
sealed class SocialActionState {
    /** A text for the button in place of its own, when not blank. */
    abstract val flags: ComposerFlags

    data class ReactionItem(val label: String, val onSelect: () -> Unit)

    data class ReactionsAction(
        val items: List<ReactionItem>,
        val selected: ReactionItem?,
        override val flags: ComposerFlags,
    ) : SocialActionState()

    data class LikeAction(val onToggle: () -> Unit, val isLiked: Boolean, override val flags: ComposerFlags) : SocialActionState()

    data class ReplyAction(val onTap: () -> Unit, override val flags: ComposerFlags) : SocialActionState()
}
