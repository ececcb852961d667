/*
 * Copies user data field for field between UserSnapshot and ContentParent in both directions, and
 * builds a ContentParent from a ChatUser.
 */
package app.chat

import app.chat.model.ChatUser
import app.chat.model.ContentParent

/**
 * Maps between user snapshots, user records and chat users.
 */
object UserSnapshotMapper {
    fun UserSnapshot.toUserRecord(): ContentParent {
        return ContentParent(
            id = id,
            name = name,
            lastOnline = lastOnline,
            imageUrl = imageUrl
        )
    }

    fun ContentParent.toUserSnapshot(): UserSnapshot {
        return UserSnapshot(
            id = id,
            name = name,
            lastOnline = lastOnline,
            imageUrl = imageUrl
        )
    }

    /**
     * The image comes from ChatUser.url and the last-online time from lastActive. All other
     * ChatUser fields are dropped.
     */
    fun ChatUser.fromUserState(): ContentParent {
        return ContentParent(
            id = id,
            name = name,
            imageUrl = url,
            lastOnline = lastActive
        )
    }
}
