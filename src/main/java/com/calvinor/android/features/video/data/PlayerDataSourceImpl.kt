/*
 * Wraps an ExoPlayer and a media session and turns player callbacks into two flows: one holding a
 * PlayerState and one holding the latest PlayerEvent. A listener attached in init maps errors,
 * playback-state changes, video size changes, seeks and play/pause changes into emissions. Some
 * callbacks launch coroutines on the io dispatcher, and those coroutines and the suspending
 * methods reach the player through withSafePlayer, which switches to the main dispatcher. The
 * isSeeking flag is set on a position discontinuity and cleared when the player reports ready;
 * while it is set, play/pause changes emit nothing.
 */
package com.calvinor.android.features.video.data

import android.media.session.MediaSession
import androidx.annotation.Keep
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.PlayerMessage
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import errors.ErrorMessage
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import playerdata.PlayerDataSource
import playermodel.PlayerEvent
import playermodel.PlayerState
import playermodel.ProviderUriMapper
import app.resources.ResourceIds
import app.core.DispatcherProvider

@Keep
class PlayerDataSourceImpl(
    private val dispatchers: DispatcherProvider = DispatcherProvider(),
    override val player: ExoPlayer,
    private val mediaSession: MediaSession,
) : PlayerDataSource {

    /**
     * Starts Idle. tryEmit on a MutableStateFlow always succeeds and conflates, so a collector may
     * see only the last of several quick emissions, such as Playing after Ready.
     */
    override val playerState: MutableStateFlow<PlayerState> = MutableStateFlow(PlayerState.Idle)

    /**
     * Null until the first event. Because this is a StateFlow, back-to-back SeekFrom and SeekTo
     * can be conflated, and an event equal to the current value is not delivered again.
     */
    override val playerEvents: MutableStateFlow<PlayerEvent?> = MutableStateFlow(null)

    private var isSeeking = false

    private val playerListener = object : Player.Listener {

        override fun onPlayerError(error: PlaybackException) {

            // Decoder-initialization failures inside renderer errors get specific messages. Every
            // other error gets the generic message with the error code name.
            val err = when (error) {
                is ExoPlaybackException -> {
                    when (error.type) {
                        // renderer failure
                        1 -> {
                            when (val rendererError = error.rendererException) {
                                is MediaCodecRenderer.DecoderInitializationException -> {
                                    // The checks run in order: a known codec name comes first,
                                    // then a decoder query failure, then a required secure
                                    // decoder, and otherwise no decoder. A null mime type is
                                    // passed as an empty string.
                                    val codecInfo = rendererError.codecInfo
                                    if (codecInfo != null) {
                                        ErrorMessage.fromResource(ResourceIds.playerErrorInstantiatingDecoder, codecInfo.name)
                                    } else if (rendererError.cause is MediaCodecUtil.DecoderQueryException) {
                                        ErrorMessage.fromResource(ResourceIds.playerErrorQueryingDecoders)
                                    } else if (rendererError.secureDecoderRequired) {
                                        ErrorMessage.fromResource(ResourceIds.playerErrorNoSecureDecoder, rendererError.mimeType ?: "")
                                    } else {
                                        ErrorMessage.fromResource(ResourceIds.playerErrorNoDecoder, rendererError.mimeType ?: "")
                                    }
                                }
                                else -> ErrorMessage.fromResource(ResourceIds.playerErrorGeneric, error.errorCodeName)
                            }
                        }
                        else -> {
                            ErrorMessage.fromResource(ResourceIds.playerErrorGeneric, error.errorCodeName)
                        }
                    }
                }
                else -> {
                    ErrorMessage.fromResource(ResourceIds.playerErrorGeneric, error.errorCodeName)
                }
            }

            // Emitted directly on the callback thread, not in a coroutine. The position is read
            // straight from the player at the moment of failure.
            playerState.tryEmit(
                PlayerState.Error(
                    error = err,
                    progressMs = player.currentPosition,
                ),
            )
            super.onPlayerError(error)
        }

        override fun onPlaybackStateChanged(state: Int) {
            // Each change gets a new, unscoped coroutine, and syncPlayerState switches back to
            // main for every player read.
            CoroutineScope(dispatchers.io()).launch {
                syncPlayerState(state)
            }
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            super.onVideoSizeChanged(videoSize)
            CoroutineScope(dispatchers.io()).launch {
                playerEvents.tryEmit(
                    PlayerEvent.VideoInfo(
                        progressMs = withSafePlayer { it.currentPosition },
                        videoWidth = videoSize.width,
                        videoHeight = videoSize.height,
                    ),
                )
            }
        }

        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            val latestState = playerState.value
            // Positions are ignored when nothing is loaded, playback has ended or an error
            // occurred. Otherwise the old position is emitted before the new one.
            if (latestState !is PlayerState.Idle &&
                latestState !is PlayerState.Ended &&
                latestState !is PlayerState.Error
            ) {
                isSeeking = true
                playerEvents.tryEmit(PlayerEvent.SeekFrom(oldPosition = oldPosition.positionMs))
                playerEvents.tryEmit(PlayerEvent.SeekTo(newPosition = newPosition.positionMs))
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // After playback ends, skipping this keeps a playWhenReady change from replacing Ended
            // with Paused. While seeking, the ready state later sets the state instead.
            if (!isSeeking && !isEnded()) {
                CoroutineScope(dispatchers.io()).launch {
                    val progress = withSafePlayer { it.currentPosition }
                    val playState = if (playWhenReady) {
                        PlayerState.Playing(progressMs = progress)
                    } else {
                        PlayerState.Paused(progressMs = progress)
                    }
                    playerState.tryEmit(playState)
                }
            }
        }
    }

    // 4 is the ended playback state
    private fun isEnded(): Boolean {
        return player.playbackState == 4
    }

    /**
     * The listener is attached only at construction, so the flows reflect callbacks from this
     * point on.
     */
    init {
        player.addListener(playerListener)
        mediaSession.isActive = true
    }

    class MessageCancelHandle(
        private val impl: PlayerDataSourceImpl,
        private val message: PlayerMessage,
    ) : PlayerDataSource.MessageHandle {
        /**
         * Returns immediately; the message is cancelled later on the main dispatcher.
         */
        override fun cancel() {
            CoroutineScope(impl.dispatchers.main()).launch {
                message.cancel()
            }
        }
    }

    private suspend fun syncPlayerState(state: Int) {
        // One position is read up front and shared by every emission in this call. Other state
        // values leave the state unchanged.
        val progress = withSafePlayer { it.currentPosition }
        when (state) {
            // ready
            3 -> {
                // Ready ends a seek, so play/pause changes are emitted again after this.
                isSeeking = false
                playerState.tryEmit(PlayerState.Ready(progressMs = progress))

                val playerVideoInfo = withSafePlayer { it.videoSize }
                playerEvents.tryEmit(
                    PlayerEvent.VideoInfo(
                        progressMs = progress,
                        videoWidth = playerVideoInfo.width,
                        videoHeight = playerVideoInfo.height,
                    ),
                )

                // Ready is followed by Playing when playback is already running, so collectors end
                // on Playing.
                if (withSafePlayer { it.isPlaying() }) {
                    playerState.tryEmit(PlayerState.Playing(progressMs = progress))
                }
            }
            // idle
            1 -> {
                playerState.tryEmit(PlayerState.Idle)
            }
            // ended
            4 -> {
                playerState.tryEmit(PlayerState.Ended(progressMs = progress))
            }
            else -> {
                // do nothing
            }
        }
    }

    override suspend fun chunkDuration(): Long {
        return withSafePlayer {
            val duration = it.duration
            // The duration is split into 100 chunks with integer division. For example, 60_000 ms
            // gives 600 ms and 150 ms gives 1 ms. A zero or negative duration gives 0.
            val chunkDuration = if (duration > 0) duration / 100 else 0
            chunkDuration
        }
    }

    override suspend fun chunkForPosition(position: Long): Int {
        val chunkDuration = chunkDuration()
        val chunk = if (chunkDuration > 0) {
            // For example, position 1_250 with 600 ms chunks gives ceil(2.083) = 3, and position 0
            // gives 0.
            ceil(position / chunkDuration.toFloat()).toInt()
        } else {
            0
        }

        // Clamps to 1..100. A chunk duration of 0 yields 0, which becomes 1. Truncation can
        // overshoot, as when a 150 ms duration and position 149 give 149, clamped to 100.
        return max(min(chunk, 100), 1)
    }

    override suspend fun enqueueVideo(
        videoUrl: String,
        videoId: String,
        timecode: Long,
    ) {
        withSafePlayer { player ->
            val mediaItem = MediaItem.Builder()
                .setUri(videoUrl)
                .setMediaId(videoId)
                .build()
            // The current item is replaced and kept paused, and the seek happens before prepare,
            // so loading starts at the timecode.
            player.setMediaItem(mediaItem)
            player.playWhenReady = false
            player.seekTo(timecode)
            player.prepare()
        }
    }

    override suspend fun sendMessage(g: ProviderUriMapper): PlayerDataSource.MessageHandle {
        return withSafePlayer { exoPlayer ->
            createMessage(g, exoPlayer)
        }
    }

    private fun createMessage(g: ProviderUriMapper, exoPlayer: ExoPlayer): PlayerDataSource.MessageHandle {
        // Fires when playback reaches g.position() and emits ProgressReached or SeekFrom carrying
        // that same position.
        val message: PlayerMessage = exoPlayer.createMessage { _, _ ->
            val playerEvent = when (g) {
                is ProviderUriMapper.Progress -> PlayerEvent.ProgressReached(progressMs = g.position())
                is ProviderUriMapper.Seek -> PlayerEvent.SeekFrom(oldPosition = g.position())
            }
            playerEvents.tryEmit(playerEvent)
        }
        // The message is kept after delivery, so it can fire again each time playback passes the
        // position, until cancel is called.
        message.setDeleteAfterDelivery(false)
        message.setPosition(g.position())
        message.send()

        return MessageCancelHandle(impl = this, message = message)
    }

    /**
     * Runs block on the main dispatcher and returns its result, whatever dispatcher the caller is
     * on.
     */
    override suspend fun <T> withSafePlayer(block: (ExoPlayer) -> T): T {
        return withContext(dispatchers.main()) {
            block(player)
        }
    }
}
