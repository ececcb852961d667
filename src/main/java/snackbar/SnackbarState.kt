package snackbar

import errors.ErrorMessage

/**
 * A message to show once in a snackbar; [onDismiss] runs when it goes away.
 */
data class SnackbarState(
    val message: ErrorMessage,
    val onDismiss: () -> Unit,
)
