/*
 * Keeps an in-memory list of channel type and channel ID pairs behind the key-value interface and
 * answers whether a pair is present. The whole list is logged after each add or remove, and each
 * lookup is logged too. Storage is a plain ArrayList with no locking.
 */
package app.chat

import app.screen.contract.KeyValueHandler
import timber.log.Timber

/**
 * This registry keeps track of the ignored channels.
 */
class IgnoredChannelsRegistry : KeyValueHandler {
    // Type to ID
    private val ignoredChannels = ArrayList<Pair<String, String>>()

    override fun putValue(channelType: String, channelId: String) {
        // Duplicates are not checked, so a pair added twice is stored twice. After one removal,
        // hasValue still finds the remaining copy.
        ignoredChannels.add(channelType to channelId)
        val s = ignoredChannels.joinToString(
            separator = " --  "
        ) { (type, id) -> "$type#$id" }
        Timber.d("IGNORED CHANNELS (add)  $s")
    }

    override fun removeValue(channelType: String, channelId: String) {
        // Only the first equal pair is removed. A pair that is not present leaves the list
        // unchanged.
        ignoredChannels.remove(channelType to channelId)
        val s = ignoredChannels.joinToString(
            separator = " --  "
        ) { (type, id) -> "$type#$id" }

        Timber.d("IGNORED CHANNELS (remove)  $s")
    }

    override fun hasValue(channelType: String, channelId: String): Boolean {
        Timber.d("IGNORED CHANNELS (contains ?)  $channelType#$channelId")

        return ignoredChannels.any { (currentChannelType, currentChannelId) ->
            return@any currentChannelId == channelId &&
                    currentChannelType == channelType
        }
    }
}
