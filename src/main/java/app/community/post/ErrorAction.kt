package app.community.post

import errors.ErrorMessage

/** A step of the editor failed with [value]. */
data class ErrorAction(val value: ErrorMessage) : SavePostAction
