package player;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Media player contract covering source, prepare, start, pause, seek, volume, listeners and
 * release; getState reports a MediaPlayerState.
 */
public interface PlayerApi {
    // Return type: void
    void setOnPreparedListener(Function0 listener);

    // Return type: void
    void setOnCompletionListener(Function0 listener);

    // Return type: void
    void release();

    // Return type: void
    void pause();

    // Return type: void
    void setVolume(float left);

    // Return type: int
    // Not null: yes
    int getCurrentPosition();

    // Return type: player.MediaPlayerState
    MediaPlayerState getState();

    // Return type: void
    void seekTo(int msec);

    // Return type: void
    void prepare();

    // Return type: int
    // Not null: yes
    int getDuration();

    // Return type: void
    void reset();

    // Return type: void
    void setOnErrorListener(Function2 listener);

    // Return type: void
    void setDataSource(String dataSource);

    // Return type: void
    void start();
}
