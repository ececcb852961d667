package g30

import android.content.DialogInterface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import gg0.resolve
import ng.b_2
import app.resources.R

/**
 * Construct and show a native dialog from the [Alert] data.
 */
@Composable
internal fun AlertDialog(
    alert: Alert,
) {
    val context = LocalContext.current
    // Keyed on the alert, so recompositions with the same alert reuse one listener and any
    // dismissal runs alert.onDismiss.
    val onDialogChanned = remember(alert) {
        DialogInterface.OnDismissListener { alert.onDismiss.invoke() }
    }
    val dialog = b_2(context, R.style.AppTheme).z(onDialogChanned)

    alert.title?.resolve(context)?.let {
        dialog.setTitle(it)
    }

    alert.message?.resolve(context)?.let {
        dialog.w(it)
    }

    val primaryButton = alert.primaryButton
    val primaryLabel = primaryButton.label.resolve(context)
    // Rebuilt only when the button changes. The action may be null; the dialog is still dismissed.
    val positiveListener = remember(primaryButton) {
        DialogInterface.OnClickListener { dialogInterface, _ ->
            primaryButton.action?.invoke()
            dialogInterface.dismiss()
        }
    }
    dialog.C(primaryLabel, positiveListener)

    alert.secondaryButton?.let {
        val label = it.label.resolve(context)
        // Same as the primary listener, keyed on the secondary button.
        val negativeListener = remember(it) {
            DialogInterface.OnClickListener { dialogInterface, _ ->
                it.action?.invoke()
                dialogInterface.dismiss()
            }
        }
        dialog.y(label, negativeListener)
    }
    dialog.n()
}
