package app.resources

import androidx.annotation.StringRes
import com.calvinor.android.R

/** The icons of the social actions, each with the words that name it. */
enum class AppIcon(@StringRes val label: Int) {
    LIKE(R.string.action_like),
    COMMENT(R.string.action_comment),
    SHARE(R.string.action_share),
    BOOKMARK(R.string.action_bookmark),
}
