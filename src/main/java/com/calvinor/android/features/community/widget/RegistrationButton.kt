/*
 * Keeps the last state given to setRegistrationState. That call sets visibility and label
 * together. The click handler installed in init reads the state at tap time and calls the
 * listener's register or unregister method accordingly. A new button starts UNAVAILABLE, and so
 * hidden, until a state is set.
 */
package com.calvinor.android.features.community.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.calvinor.android.R
import com.calvinor.android.widget.setVisible
import registration.RegistrationState

/**
 * An event's registration button: "Register" while the person is not registered, "Unregister"
 * once they are; hidden while the event takes no registration. A tap asks its listener.
 */
class RegistrationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle,
) : AppCompatButton(context, attrs, defStyleAttr) {

    interface OnRegistrationClickListener {
        fun onRegisterClick(registrationButton: RegistrationButton)

        fun onUnregisterClick(registrationButton: RegistrationButton)
    }

    private var listener: OnRegistrationClickListener? = null
    private var state = RegistrationState.UNAVAILABLE

    init {
        setOnClickListener {
            when (state) {
                RegistrationState.NOT_REGISTERED -> listener?.onRegisterClick(this)
                RegistrationState.REGISTERED -> listener?.onUnregisterClick(this)
                // Nothing is called while unavailable; the button is hidden then as well.
                RegistrationState.UNAVAILABLE -> Unit
            }
        }
        // Applies the initial UNAVAILABLE state, so a freshly inflated button is hidden.
        setRegistrationState(state)
    }

    fun setOnRegistrationClickListener(listener: OnRegistrationClickListener?) {
        // Passing null removes the listener, after which taps do nothing.
        this.listener = listener
    }

    fun setRegistrationState(state: RegistrationState) {
        this.state = state
        setVisible(state != RegistrationState.UNAVAILABLE)
        // NOT_REGISTERED and UNAVAILABLE both get the register label; in the second case the
        // button is hidden anyway.
        setText(if (state == RegistrationState.REGISTERED) R.string.event_link_unregister else R.string.event_link_register)
    }
}
