package badge

import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import com.google.android.material.badge.BadgeUtils

/** Attaches a notification badge to a toolbar's menu item and takes it off again. */
object BadgeHelper {

    /** Attaching a badge that is already attached does nothing. */
    fun attach(badge: NotificationBadge, toolbar: Toolbar, @IdRes menuItemId: Int) {
        if (badge.isAttached) return
        BadgeUtils.attachBadgeDrawable(badge.drawable, toolbar, menuItemId)
        badge.isAttached = true
        if (badge.animated) badge.fadeIn()
    }

    fun detach(badge: NotificationBadge, toolbar: Toolbar, @IdRes menuItemId: Int) {
        if (!badge.isAttached) return
        BadgeUtils.detachBadgeDrawable(badge.drawable, toolbar, menuItemId)
        badge.isAttached = false
    }
}
