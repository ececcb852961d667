/*
 * Five controller states, from UNSET to PLAYING; ENTRIES caches the constants in declaration
 * order.
 */
package player;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ControllerState {
    UNSET,
    LOADING,
    IDLE,
    PAUSE,
    PLAYING;

    ControllerState() {
    }

    private static final EnumEntries<ControllerState> ENTRIES = EnumEntriesKt.enumEntries(values());
}
