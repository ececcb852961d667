/*
 * Five playback statuses with the same constant names as ControllerState; ENTRIES keeps them in
 * declaration order.
 */
package player;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaybackStatus {
    UNSET,
    LOADING,
    IDLE,
    PAUSE,
    PLAYING;

    PlaybackStatus() {
    }

    private static final EnumEntries<PlaybackStatus> ENTRIES = EnumEntriesKt.enumEntries(values());
}
