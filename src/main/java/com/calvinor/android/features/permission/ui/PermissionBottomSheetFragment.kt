/*
 * Builds a plain vertical sheet in code (title, explanation, Allow, Not now) and reports through
 * the listener set with setListener. Allow asks the system for the permission named in the
 * arguments and reports its answer. Not now reports false, and a cancel reports onDismissed. The
 * listener lives in a plain field and is not restored with the fragment.
 */
package com.calvinor.android.features.permission.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.calvinor.android.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A sheet that says why the app needs a permission and asks the system for it. The listener hears
 * the result, or that the sheet was dismissed without one.
 */
class PermissionBottomSheetFragment : BottomSheetDialogFragment() {

    interface Listener {
        fun onResult(granted: Boolean)
        fun onDismissed()
    }

    private var listener: Listener? = null

    /**
     * Registered as a field initializer because the result API requires registration before the
     * fragment reaches CREATED. The answer goes to whichever listener is set when it arrives.
     */
    private val request = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        listener?.onResult(granted)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // 16dp in pixels, e.g. 32 at density 2.0.
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { setText(R.string.permission_notifications_title) })
            addView(TextView(context).apply { setText(R.string.permission_notifications_text) })
            addView(Button(context).apply {
                setText(R.string.permission_allow)
                setOnClickListener { request.launch(requireArguments().getString(ARG_PERMISSION)) }
            })
            addView(Button(context).apply {
                setText(R.string.permission_not_now)
                // Reports a refusal without asking the system; this click does not dismiss the
                // sheet.
                setOnClickListener { listener?.onResult(false) }
            })
        }
    }

    // Dismissed by the user (back, a tap outside, a swipe) without a result
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A dismiss() made in code does not pass through onCancel, so only user cancellations
        // reach onDismissed.
        listener?.onDismissed()
    }

    companion object {
        private const val ARG_PERMISSION = "permission"

        fun create(permission: String) = PermissionBottomSheetFragment().apply {
            arguments = Bundle().apply { putString(ARG_PERMISSION, permission) }
        }
    }
}
