package com.calvinor.android.features.socialadvocacy.ui.signin

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Injects the social-network sign-in's fragment from the app component when it is attached, and
 * tells it when it becomes visible and hidden (resumed and paused).
 */
abstract class Hilt_SocialNetworkSignInFragment : Fragment() {

    override fun onAttach(context: Context) {
        (requireActivity().application as core.ExternalLink).component.injectSocialNetworkSignInFragment(this as SocialNetworkSignInFragment)
        super.onAttach(context)
    }

    open fun onVisibilityChanged(visible: Boolean) = Unit

    override fun onResume() {
        super.onResume()
        onVisibilityChanged(true)
    }

    override fun onPause() {
        onVisibilityChanged(false)
        super.onPause()
    }
}
