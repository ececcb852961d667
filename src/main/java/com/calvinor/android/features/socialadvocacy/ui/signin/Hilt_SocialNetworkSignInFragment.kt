package com.calvinor.android.features.socialadvocacy.ui.signin

/**
 * Injects the social-network sign-in's fragment from the app component when it is attached, and
 * tells it when it becomes visible and hidden (resumed and paused).
 */
abstract class Hilt_SocialNetworkSignInFragment :
    core.InjectedFragment<SocialNetworkSignInFragment>({ injectSocialNetworkSignInFragment(it) }) {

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
