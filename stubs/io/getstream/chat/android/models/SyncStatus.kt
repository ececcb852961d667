// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.models

/** How far an entity has been synced with the server; the app only names the type. */
enum class SyncStatus
