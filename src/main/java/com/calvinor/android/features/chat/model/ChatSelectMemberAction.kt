package com.calvinor.android.features.chat.model

import app.chat.model.ChatUser

/**
 * What the member picker is asked to do.
 */
sealed class ChatSelectMemberAction {
    /** The screen opens: what for, and the people not to offer (such as the members already in). */
    data class Init(val mode: ChatSelectUserMode, val ignoredUsers: List<String>) : ChatSelectMemberAction()

    /** The search text changed. */
    data class Search(val query: String) : ChatSelectMemberAction()

    /** A person was tapped: picked, or no longer picked. */
    data class Toggle(val user: ChatUser) : ChatSelectMemberAction()

    /** Done: the conversation is created with the people picked, under the name given if any. */
    data class Done(val name: String?) : ChatSelectMemberAction()
}
