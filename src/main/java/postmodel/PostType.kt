package postmodel

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.calvinor.android.R

/**
 * The kinds of community post: a plain post, an event (a title and a start and end date) and a
 * question (which gets a status, such as answered). The backend knows a type by its name.
 */
enum class PostType(
    @DrawableRes val iconRes: Int,
    @StringRes val nameRes: Int,
    val isEvent: Boolean = false,
    val hasStatus: Boolean = false,
    val isTitleRequired: Boolean = false,
) {
    POST(R.drawable.ic_post_type_post, R.string.post_type_post),
    EVENT(R.drawable.ic_post_type_event, R.string.post_type_event, isEvent = true, isTitleRequired = true),
    QUESTION(R.drawable.ic_post_type_question, R.string.post_type_question, hasStatus = true);
}
