package player;

import kotlin.jvm.functions.Function1;

/**
 * Playback control contract; positions are plain ints, and setRange takes its start and end in
 * milliseconds.
 */
public interface PlayerController {
    // Return type: player.PlaybackStatus
    PlaybackStatus getPlayerState();

    // Return type: int
    // Not null: yes
    int getCurrentPosition();

    // Return type: void
    void dispose();

    // Return type: void
    void pause();

    // Return type: void
    void reset();

    // Return type: void
    void scheduleAt(int position, Function1 scheduledFunction);

    // Return type: void
    void setDataSource(String dataSource, int loops);

    // Return type: void
    void scheduleAfter(int position, Function1 scheduledFunction);

    // Return type: int
    // Not null: yes
    int getPositionAt(int minutes);

    // Return type: void
    void setRange(int startMillis, int endMillis);

    // Return type: void
    void scheduleEvery(int interval, Function1 scheduledFunction);

    // Return type: void
    void setSpeed(int speed);

    // Return type: void
    void setLoopCount(int loopCount);

    // Return type: void
    void stop();

    // Return type: void
    void setLooping(int loopCount);
}
