/*
 * Renders a horizontal row of social actions (like or reactions, comment, share, bookmark) through
 * Compose inside a classic LinearLayout. Assigning a different actionItem rebuilds the list of
 * ActionItemModel entries and hands it to the ComposeView. Clicks are forwarded to onClickListener
 * with the requested new state. The view never changes its own state, so a changed actionItem must
 * be assigned for the row to reflect it.
 */
package com.calvinor.android.features.widget.action

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.resources.AppIcon
import app.resources.Layouts
import app.resources.ResourceIds
import kotlin.properties.Delegates
import app.reaction.ReactionKind
import ui.actions.ActionItemModel
import ui.actions.ActionItems
import ui.actions.ServiceComponent
import ui.text.ComposerFlags
import designsystem.AppTheme

class SocialActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object

    private val composeView: ComposeView

    var onClickListener: ActionListener? = null

    /**
     * An equal value does not trigger a rebuild. Replacing onClickListener needs no rebuild
     * either, because the click lambdas read the listener only when they run.
     */
    var actionItem: ActionDataWidget? by Delegates.observable(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            updateView()
        }
    }

    /**
     * The layout is inflated into this view itself, so the ComposeView can be found as a child
     * right after.
     */
    init {
        LayoutInflater.from(context).inflate(Layouts.socialActionView, this)
        orientation = HORIZONTAL
        composeView = findViewById(ResourceIds.actionsComposeView)
        // This releases the composition when the view leaves the window or is released from a
        // recycling pool.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
    }

    private fun updateView() {
        val widget = actionItem
        // The row is hidden (GONE) when actionItem is null or no capability is enabled.
        if (widget != null && (widget.canLike || widget.canComment || widget.canShare || widget.canBookmark)) {
            visibility = VISIBLE
            val items = buildList {
                // With several reactions the like slot becomes a group of options. Picking one
                // reports it as selected, and the currently selected reaction, if any, reports
                // deselection when clicked. With a single reaction kind, for example, a plain Like
                // toggle is used instead.
                if (widget.hasMultipleReactions && widget.canLike) {
                    add(
                        ActionItemModel.Group(
                            reactions = widget.reactions.map { reaction ->
                                ActionItemModel.Option(
                                    label = reaction.label,
                                    onClick = { reactionSelected(reaction) }
                                )
                            },
                            icon = ComposerFlags.of(AppIcon.LIKE),
                            selectedItem = widget.selectedReaction?.let { reaction ->
                                ActionItemModel.Option(
                                    label = reaction.label,
                                    onClick = { reactionDeselected(reaction) }
                                )
                            }
                        )
                    )
                } else if (widget.canLike) {
                    add(
                        ActionItemModel.Like(
                            icon = ComposerFlags.of(AppIcon.LIKE),
                            isSelected = widget.isLiked,
                            onClick = { likeClicked(widget) }
                        )
                    )
                }

                if (widget.canComment) {
                    add(
                        ActionItemModel.Comment(
                            icon = ComposerFlags.of(AppIcon.COMMENT),
                            onClick = { commentClicked() }
                        )
                    )
                }

                if (widget.canShare) {
                    add(
                        ActionItemModel.Share(
                            icon = ComposerFlags.of(AppIcon.SHARE),
                            onClick = { shareClicked() }
                        )
                    )
                }

                if (widget.canBookmark) {
                    add(
                        ActionItemModel.Bookmark(
                            icon = ComposerFlags.of(AppIcon.BOOKMARK),
                            isSelected = widget.isBookmarked,
                            onClick = { bookmarkClicked(widget) }
                        )
                    )
                }
            }

            // The items keep the order like, comment, share, bookmark, skipping any action that is
            // disabled.
            setData(ServiceComponent(items))
        } else {
            visibility = GONE
        }
    }

    private fun reactionSelected(reaction: ReactionKind) {
        onClickListener?.onReaction(reaction, true)
    }

    private fun reactionDeselected(reaction: ReactionKind) {
        onClickListener?.onReaction(reaction, false)
    }

    /**
     * This passes the opposite of the widget's liked state at build time. For example, isLiked
     * false reports true.
     */
    private fun likeClicked(widget: ActionDataWidget) {
        onClickListener?.onLike(this, !widget.isLiked)
    }

    private fun commentClicked() {
        onClickListener?.onComment(this)
    }

    private fun shareClicked() {
        onClickListener?.onShare(this)
    }

    private fun bookmarkClicked(widget: ActionDataWidget) {
        onClickListener?.onBookmark(this, !widget.isBookmarked)
    }

    /**
     * Each call replaces the previous Compose content with the new items.
     */
    private fun setData(content: ServiceComponent) {
        composeView.setContent {
            AppTheme {
                ActionItems(content)
            }
        }
    }
}
