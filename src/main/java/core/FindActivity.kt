package core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The activity [context] is, or wraps; null if it wraps none.
 */
fun findActivity(context: Context): Activity? {
    var current: Context? = context
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}
