package com.calvinor.android.features.chat.model

/**
 * What picking people is for: starting a conversation with them, or adding them to one, in which
 * case the picked ids go back to the screen that asked.
 */
enum class ChatSelectUserMode {
    CREATE_CHANNEL,
    ADD_MEMBERS,
}
