package playerdata

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.flow.MutableStateFlow
import playermodel.PlayerEvent
import playermodel.PlayerState
import playermodel.ProviderUriMapper

/**
 * The video player: what it plays, its state and events, and messages at positions of the video.
 */
interface PlayerDataSource {
    val player: ExoPlayer

    val playerState: MutableStateFlow<PlayerState>

    val playerEvents: MutableStateFlow<PlayerEvent?>

    suspend fun chunkDuration(): Long

    suspend fun chunkForPosition(position: Long): Int

    /** Prepares the video, paused at timecode milliseconds. */
    suspend fun enqueueVideo(videoUrl: String, videoId: String, timecode: Long)

    suspend fun sendMessage(g: ProviderUriMapper): MessageHandle

    suspend fun <T> withSafePlayer(block: (ExoPlayer) -> T): T

    interface MessageHandle {
        fun cancel()
    }
}
