package postviews

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import dialog.Alert

/**
 * Shows [alert] as a dialog. A button runs its action and then the alert's onDismiss, as does
 * closing the dialog any other way (without an action).
 */
@Composable
fun PostDialog(alert: Alert) {
    AlertDialog(
        onDismissRequest = alert.onDismiss,
        title = alert.title?.let { title -> { Text(title.resolve()) } },
        text = alert.message?.let { message -> { Text(message.resolve()) } },
        confirmButton = {
            TextButton(onClick = { alert.positiveAction.onClick(); alert.onDismiss() }) {
                Text(alert.positiveAction.title.resolve())
            }
        },
        dismissButton = alert.negativeAction?.let { action ->
            {
                TextButton(onClick = { action.onClick(); alert.onDismiss() }) {
                    Text(action.title.resolve())
                }
            }
        },
    )
}
