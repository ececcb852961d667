/*
 * A form for a sign-in code: on the verify tap the entered text goes to the activity's
 * AuthViewModel as a VerifyCode action, and bindMessages ties the view to that model's messages.
 */
package com.calvinor.android.features.magiclink.screen.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import auth.AuthViewModel
import authstate.AuthAction
import android.widget.EditText
import com.calvinor.android.features.authentication.bindMessages
import resources.R

/**
 * Signs in with a one-time code made on another signed-in device.
 */
class MagicLinkFragment : Fragment() {

    /**
     * Scoped to the activity, so this fragment shares one AuthViewModel and its state with
     * anything else in that activity that asks for it.
     */
    private val viewModel: AuthViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_magic_link, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val code = view.findViewById<EditText>(R.id.auth_code)
        view.findViewById<View>(R.id.auth_verify).setOnClickListener {
            // The field is read at tap time, not at setup, and its text is passed exactly as
            // typed, without trimming.
            viewModel.dispatch(AuthAction.VerifyCode(code.text.toString()))
        }
        bindMessages(viewModel, view)
    }

    companion object {
        fun newInstance() = MagicLinkFragment()
    }
}
