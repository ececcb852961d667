package app.community.post

import app.documents.ItemsState

/** The link's preview as it was looked up, replacing the one the post had. */
data class FormAction(val value: ItemsState?) : SavePostAction
