// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.models

/** The service that delivers a device's push messages. */
enum class PushProvider {
    FIREBASE,
}
