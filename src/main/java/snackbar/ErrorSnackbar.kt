package snackbar

import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * An error shown in a snackbar.
 */
data class SnackbarError(val message: String)

/**
 * Shows [error] once in the host.
 */
@Composable
fun ErrorSnackbar(snackbarHostState: SnackbarHostState, error: SnackbarError) {
    LaunchedEffect(error) {
        snackbarHostState.showSnackbar(error.message)
    }
    SnackbarHost(snackbarHostState)
}
