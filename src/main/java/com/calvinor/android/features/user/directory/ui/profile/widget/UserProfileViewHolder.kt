/*
 * Recycler row that shows one UserProfileInformation as a primary label and a secondary value, and
 * forwards taps and long presses to listeners set by its owner. Instances come from create(),
 * which inflates the row layout without attaching it. bind wires a click handler only when the
 * item has an action. It wires a long-press handler only when a long-click listener is already
 * set, so setOnItemLongClickListener must be called before bind for long presses to work. The
 * click listener is read at tap time, so it can be set or changed after bind.
 */
package com.calvinor.android.features.user.directory.ui.profile.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.TextViews
import profile.UserProfileInformation
import app.resources.Layouts
import app.resources.ResourceIds
import utils.ThemeAttributes

class UserProfileViewHolder private constructor(
    view: View
) : BaseViewHolder(view), Bindable<UserProfileInformation> {

    interface OnItemClickListener {
        fun onClick(sender: View, itemModel: UserProfileInformation)
    }

    interface OnItemLongClickListener {
        /**
         * @return true if the callback consumed the long click, false otherwise
         */
        fun onLongClick(sender: View, itemModel: UserProfileInformation): Boolean
    }

    private val primaryView: TextView
    private val secondaryView: TextView
    /**
     * Read when a tap occurs, not when bind runs.
     */
    private var itemClickListener: OnItemClickListener? = null
    /**
     * Captured by bind. Replacing it does not affect a row that is already bound until that row is
     * bound again.
     */
    private var itemLongClickListener: OnItemLongClickListener? = null

    init {
        primaryView = view.findViewById(ResourceIds.profileInformationPrimary)
        secondaryView = view.findViewById(ResourceIds.profileInformationSecondary)
    }

    override fun bind(userProfileInformation: UserProfileInformation) {
        if (userProfileInformation.action == null) {
            // Clears any click handler left by an earlier bind of this recycled row.
            itemView.setOnClickListener(null)
        } else {
            itemView.setOnClickListener {
                dispatchClick(this, userProfileInformation, it)
            }
        }
        itemLongClickListener
            ?.let { listener ->
                itemView.setOnLongClickListener {
                    dispatchLongClick(listener, this, userProfileInformation, it)
                }
                // Selectable background that gives press feedback to rows that can be
                // long-pressed.
                itemView.background = ThemeAttributes.resolveDrawable(
                    itemView.context,
                    android.R.attr.selectableItemBackground
                )
            }
        // The label and the value may be null; what the row shows then is left to setOptionalText.
        TextViews.setOptionalText(primaryView, userProfileInformation.label?.text)
        TextViews.setOptionalText(secondaryView, userProfileInformation.value?.text)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.itemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        this.itemLongClickListener = listener
    }

    companion object ViewHolderCompanion {

        fun create(parent: ViewGroup): UserProfileViewHolder {
            // attachToRoot is false because the RecyclerView adds the row view itself.
            val view = LayoutInflater.from(parent.context).inflate(Layouts.itemUserProfileInformation, parent, false)
            return UserProfileViewHolder(view)
        }

        private fun dispatchClick(
            holder: UserProfileViewHolder,
            userProfileInformation: UserProfileInformation,
            view: View
        ) {
            // The sender is always the row's itemView, whichever view received the tap.
            holder.itemClickListener?.onClick(holder.itemView, userProfileInformation)
        }

        private fun dispatchLongClick(
            listener: OnItemLongClickListener,
            holder: UserProfileViewHolder,
            userProfileInformation: UserProfileInformation,
            view: View
        ): Boolean {
            // The result tells Android whether the long press was consumed.
            return listener.onLongClick(holder.itemView, userProfileInformation)
        }
    }
}
