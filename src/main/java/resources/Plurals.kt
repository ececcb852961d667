package resources

import com.calvinor.android.R

/** Plural resources by the names the legacy views use. */
object Plurals {
    val LIKES_COUNT = R.plurals.likes_count
    val moreAttachments = R.plurals.post_details_more_attachments
}
