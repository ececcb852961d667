// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.models

/** A device registered for push messages, by its push token. */
data class Device(val token: String, val pushProvider: PushProvider, val providerName: String?)
