package com.calvinor.android.features.chat.ui.channel.create

import android.os.Bundle
import com.calvinor.android.R

/**
 * ChatSelectMemberActivity's base: lays the screen out as the container of its fragment, whose
 * view models come from the app component's factory.
 */
abstract class Hilt_ChatSelectMemberActivity : core.InjectedActivity<ChatSelectMemberActivity>({ injectChatSelectMemberActivity(it) }) {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        setContentView(R.layout.chat_select_member)
    }
}
