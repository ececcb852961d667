package mention

import android.view.View

/** Told the user id of a mention tapped in a text. */
interface MentionClickListener {
    fun onClick(v: View, userId: String)
}
