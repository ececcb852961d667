package app.mapper

import errors.ErrorMessage
import java.util.Locale

/** What a failed call shows: its message. */
fun Throwable.mapToErrorMessage(): ErrorMessage = ErrorMessage.from(this)

/** The language code a translation into this locale asks for. */
fun Locale.toLanguage(): String = language
