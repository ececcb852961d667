package socialnetwork

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.calvinor.android.R

/** A social network people connect to share the organisation's content: its id at the backend, colour, icon and analytics name. */
enum class SocialNetwork(val id: String, @ColorRes val colorResId: Int, @DrawableRes val iconResId: Int, val analyticsName: String) {
    LINKEDIN("linkedin", R.color.social_linkedin, R.drawable.ic_social_network, "LinkedIn"),
    TWITTER("twitter", R.color.social_twitter, R.drawable.ic_social_network, "Twitter"),
    FACEBOOK("facebook", R.color.social_facebook, R.drawable.ic_social_network, "Facebook"),
}
