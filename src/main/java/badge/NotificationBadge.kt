package badge

import android.animation.ValueAnimator
import android.content.Context
import androidx.annotation.ColorInt
import com.google.android.material.badge.BadgeDrawable

/**
 * The dot shown on a menu item while there is something unread: a Material badge, tinted, that can
 * fade in when it is attached.
 */
class NotificationBadge private constructor(val drawable: BadgeDrawable) {

    /** Whether the badge fades in when it is attached. */
    var animated: Boolean = false
        private set

    /** Whether the badge is attached to a menu item now. */
    var isAttached: Boolean = false
        internal set

    fun setTint(@ColorInt color: Int) {
        drawable.backgroundColor = color
    }

    fun setAnimated(animated: Boolean) {
        this.animated = animated
    }

    internal fun fadeIn() {
        ValueAnimator.ofInt(0, 255).apply {
            addUpdateListener { drawable.alpha = it.animatedValue as Int }
        }.start()
    }

    companion object {
        fun create(context: Context) = NotificationBadge(BadgeDrawable.create(context))
    }
}
