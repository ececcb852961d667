package com.calvinor.android.features.chat.ui.channel.create

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.calvinor.android.R

/**
 * ChatSelectMemberActivity's base: lays the screen out as the container of its fragment, whose
 * view models come from the app component's factory.
 */
abstract class Hilt_ChatSelectMemberActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectChatSelectMemberActivity(this as ChatSelectMemberActivity)
        super.onMAMCreate(savedInstanceState)
        setContentView(R.layout.chat_select_member)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory
}
