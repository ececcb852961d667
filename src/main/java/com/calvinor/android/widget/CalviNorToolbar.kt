package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.Toolbar

/**
 * The app's toolbar: a Toolbar with a title style, menu item look-up, a navigation click listener
 * and small progress indicators shown at its end.
 */
class CalviNorToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle,
) : Toolbar(context, attrs, defStyleAttr) {

    /** The text appearance of the title. */
    @StyleRes
    var style: Int = 0
        set(value) {
            field = value
            setTitleTextAppearance(context, value)
        }

    fun findMenuItem(@IdRes id: Int): MenuItem? = menu.findItem(id)

    fun setOnNavigationClickListener(listener: View.OnClickListener) {
        setNavigationOnClickListener(listener)
    }

    /** A null icon removes the navigation button. */
    fun setNavigationIcon(@DrawableRes icon: Int?) {
        if (icon == null) navigationIcon = null else setNavigationIcon(icon)
    }

    /**
     * Shows or hides the progress indicator with this id, adding it at the toolbar's end the first
     * time it is shown.
     */
    fun setProgressIndicatorForId(@IdRes id: Int, loading: Boolean) {
        val indicator = findViewById<View>(id)
        if (indicator == null) {
            if (!loading) return
            val size = (24 * resources.displayMetrics.density).toInt()
            addView(
                ProgressBar(context).apply { this.id = id },
                LayoutParams(size, size, android.view.Gravity.END)
            )
        } else {
            indicator.setVisible(loading)
        }
    }

    /** Shows the menu's actions. */
    fun expandActions() = setActionsVisible(true)

    /** Hides the menu's actions. */
    fun collapseActions() = setActionsVisible(false)

    private fun setActionsVisible(visible: Boolean) {
        for (i in 0 until menu.size()) {
            menu.getItem(i).isVisible = visible
        }
    }
}
