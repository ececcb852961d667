/*
 * setAction stores the state and derives the label and selected look from it. The click listener,
 * set once in init, reads the stored state only at tap time, so a later setAction changes what a
 * tap does without a new listener, and a tap before any setAction does nothing.
 */
package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.calvinor.android.R
import components.ComposerFlags
import social.SocialActionState

/**
 * A comment's small social button: Like (Liked once liked), the reaction picked (or React, which
 * picks the first), or Reply; a tap does what its action says.
 */
class SocialActionButtonCompact @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private var action: SocialActionState? = null

    init {
        setOnClickListener {
            // For reactions, a tap re-sends the picked reaction, or the first item when none is
            // picked; with neither, the tap does nothing.
            when (val current = action) {
                is SocialActionState.LikeAction -> current.onToggle()
                is SocialActionState.ReplyAction -> current.onTap()
                is SocialActionState.ReactionsAction -> (current.selected ?: current.items.firstOrNull())?.onSelect?.invoke()
                null -> Unit
            }
        }
    }

    fun setAction(action: SocialActionState) {
        this.action = action
        // A non-blank text from ComposerFlags.Text overrides the label for every action type;
        // otherwise, for example, a liked LikeAction reads comment_liked and an unpicked
        // ReactionsAction reads comment_react.
        text = (action.flags as? ComposerFlags.Text)?.text?.takeIf { it.isNotBlank() } ?: when (action) {
            is SocialActionState.LikeAction -> context.getString(if (action.isLiked) R.string.comment_liked else R.string.comment_like)
            is SocialActionState.ReplyAction -> context.getString(R.string.comment_menu_reply)
            is SocialActionState.ReactionsAction -> action.selected?.label ?: context.getString(R.string.comment_react)
        }
        // Selected when liked or when a reaction is picked; a reply button is never selected.
        isSelected = action is SocialActionState.LikeAction && action.isLiked || action is SocialActionState.ReactionsAction && action.selected != null
    }
}
