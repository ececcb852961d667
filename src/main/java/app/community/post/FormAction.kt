package app.community.post

import domain.LocalizedLink

/** The link's preview as it was looked up, replacing the one the post had. */
data class FormAction(val value: LocalizedLink?) : SavePostAction
