/*
 * A person's row: from inflates the user item layout into a new frame, and setUser writes the
 * user's name into its name text view.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.paging.UserItem
import com.calvinor.android.R

/** One person of a user widget: their full name. */
class WidgetUserView(context: Context) : FrameLayout(context) {

    var bottomDividerEnabled: Boolean = false

    /**
     * The text view is looked up on each call, so the layout from from must be inflated first; on
     * a bare instance the lookup finds nothing and this throws.
     */
    fun setUser(user: UserItem) {
        findViewById<TextView>(R.id.user_name).text = user.name
    }

    companion object {
        fun from(inflater: LayoutInflater, parent: ViewGroup): WidgetUserView =
            WidgetUserView(parent.context).apply { inflater.inflate(R.layout.item_widget_user, this, true) }
    }
}
