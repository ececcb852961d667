package snackbar

import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import errors.toDisplayMessage

/**
 * Shows [snackbar]'s message once in the host, then tells it it was dismissed.
 */
@Composable
fun SnackbarHandler(snackbarHostState: SnackbarHostState, snackbar: SnackbarState) {
    val context = LocalContext.current
    LaunchedEffect(snackbar) {
        snackbarHostState.showSnackbar(snackbar.message.toDisplayMessage(context))
        snackbar.onDismiss()
    }
    SnackbarHost(snackbarHostState)
}
