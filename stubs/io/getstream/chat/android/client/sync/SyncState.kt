// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.client.sync

/** How far a user's data was synced; the app only names the type. */
class SyncState
