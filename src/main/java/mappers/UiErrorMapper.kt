package mappers

import app.resources.ResourceIds2
import errors.ErrorMessage
import outcome.Outcome

/** What a failed call shows: the backend's message, else the general error. */
fun Outcome.Failure.toUiError(): ErrorMessage =
    code?.let { ErrorMessage.fromString(it) } ?: ErrorMessage.fromResource(ResourceIds2.fallbackError)

/** The image a document shows: its file's address when the file is a picture. */
fun app.documents.DocumentFile.toImage(): String? = (downloadUrl ?: url)?.takeIf { mimeType?.startsWith("image/") == true }
