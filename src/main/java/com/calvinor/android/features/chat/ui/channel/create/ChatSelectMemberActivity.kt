/*
 * Hosts the member-selection screen. Callers build the launching intent with createIntent, which
 * packs a selection mode and a list of users to ignore as extras. On creation, the activity reads
 * both back and passes them to its view model as an Init action. It then attaches one
 * ChatSelectMemberFragment to the content view, reusing an existing one when present.
 */
package com.calvinor.android.features.chat.ui.channel.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.calvinor.android.R
import com.calvinor.android.features.chat.model.ChatSelectMemberAction
import com.calvinor.android.features.chat.model.ChatSelectUserMode
import com.calvinor.android.widget.applyInsets
import dagger.hilt.android.AndroidEntryPoint
import viewmodel.ChatSelectMemberViewModel

@AndroidEntryPoint
class ChatSelectMemberActivity : Hilt_ChatSelectMemberActivity() {

    companion object {
        fun createIntent(
            context: Context,
            mode: ChatSelectUserMode,
            ignoredUsers: List<String> = emptyList()
        ): Intent {
            return Intent(context, ChatSelectMemberActivity::class.java).apply {
                putExtra("com.hm.thecircle.extra.mode", mode)
                // The list is stored as an array, so onMAMCreate must read it back with
                // getStringArrayExtra under the same key.
                putExtra("com.hm.thecircle.extra.ignoredUsers", ignoredUsers.toTypedArray())
            }
        }
    }

    private val viewModel: ChatSelectMemberViewModel by viewModels()

    private var memberFragment: ChatSelectMemberFragment? = null

    public override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)

        findViewById<View>(R.id.global_content).applyInsets(
            disableOptimizations = true
        )

        // Setup viewModel
        val mode = requireNotNull(intent.getSerializableExtra("com.hm.thecircle.extra.mode")) as ChatSelectUserMode
        // A missing extra yields an empty list rather than null, so Init always receives a list.
        val ignoredUsers =
            intent.getStringArrayExtra("com.hm.thecircle.extra.ignoredUsers")?.toList().orEmpty()
        viewModel.onAction(ChatSelectMemberAction.Init(mode, ignoredUsers))

        // Setup UI
        val fragmentManager = supportFragmentManager
        // After recreation the fragment manager has already restored the tagged fragment, so
        // adding another here would stack a duplicate over it.
        val existingFragment: ChatSelectMemberFragment? =
            fragmentManager.findFragmentByTag("frag:chat_select_member") as ChatSelectMemberFragment?
        if (existingFragment != null) memberFragment = existingFragment
        else {
            val fragment = ChatSelectMemberFragment.newInstance()
            fragmentManager.beginTransaction().add(R.id.global_content, fragment, "frag:chat_select_member")
                .commit()
            memberFragment = fragment
        }
    }
}
