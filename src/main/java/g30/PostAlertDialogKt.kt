/*
 * Turns an Alert into an AppCompat dialog themed with AppTheme. The title and message are set only
 * when they resolve to non-null text, a positive button is always added, and a negative button is
 * added only when negativeAction is present. The dialog is built and shown again every time this
 * composable runs.
 */
package g30

import android.content.DialogInterface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import dialog.Alert
import app.resources.R

/**
 * Construct and show a native dialog from the [Alert] data.
 */
@Composable
internal fun AlertDialog(
    alert: Alert,
) {
    val context = LocalContext.current
    // Keyed on alert, so the dismiss listener is rebuilt only when a different Alert arrives. It
    // forwards every dismissal to onDismiss, including the dismiss that follows a button tap.
    val onDialogChanned = remember(alert) {
        DialogInterface.OnDismissListener { alert.onDismiss.invoke() }
    }
    val dialog = androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppTheme).setOnDismissListener(onDialogChanned)

    alert.title?.resolve()?.let {
        dialog.setTitle(it)
    }

    alert.message?.resolve()?.let {
        dialog.setMessage(it)
    }

    val primaryButton = alert.positiveAction
    val primaryLabel = primaryButton.title.resolve()
    // The listener runs the action's onClick before calling dismiss(). As a result, onClick always
    // fires before onDismiss.
    val positiveListener = remember(primaryButton) {
        DialogInterface.OnClickListener { dialogInterface, _ ->
            primaryButton.onClick()
            dialogInterface.dismiss()
        }
    }
    dialog.setPositiveButton(primaryLabel, positiveListener)

    alert.negativeAction?.let {
        val label = it.title.resolve()
        val negativeListener = remember(it) {
            DialogInterface.OnClickListener { dialogInterface, _ ->
                it.onClick()
                dialogInterface.dismiss()
            }
        }
        dialog.setNegativeButton(label, negativeListener)
    }
    dialog.show()
}
