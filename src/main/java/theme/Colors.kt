package theme

import com.calvinor.android.R

/** Colors of the app package, by the names their views use. */
object Colors {
    @JvmField
    val secondaryText = R.color.user_profile_secondary_text
}
