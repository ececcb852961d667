/*
 * Ten media player states, IDLE through ERROR; ENTRIES holds them in declaration order, which also
 * sets each ordinal.
 */
package player;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MediaPlayerState {
    IDLE,
    INITIALIZED,
    PREPARING,
    PREPARED,
    STARTED,
    PAUSED,
    STOPPED,
    PLAYBACK_COMPLETED,
    END,
    ERROR;

    MediaPlayerState() {
    }

    private static final EnumEntries<MediaPlayerState> ENTRIES = EnumEntriesKt.enumEntries(values());
}
