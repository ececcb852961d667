package com.calvinor.android.features.video.data

import android.support.v4.media.session.MediaSessionCompat
import androidx.annotation.Keep
import androidx.media3.common.PlaybackException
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
import media.LearningImage
import media.Player
import media.Reactions
import playerdata.PlayerDataSource
import playermodel.PlayerEvent
import playermodel.PlayerState
import playermodel.ProviderUriMapper
import resources.ResourceIds
import threading.ClientComponent
import app.core.DispatcherProvider

@Keep
class PlayerDataSourceImpl(
    private val dispatchers: DispatcherProvider = ClientComponent,
    override val player: ExoPlayer,
    private val mediaSession: MediaSessionCompat,
) : PlayerDataSource {

    override val playerState: MutableStateFlow<PlayerState> = MutableStateFlow(PlayerState.Idle)

    /**
     * Null until the first event is emitted.
     */
    override val playerEvents: MutableStateFlow<PlayerEvent?> = MutableStateFlow(null)

    private var isSeeking = false

    private val playerListener = object : Player.Listener {

        override fun onPlayerError(error: PlaybackException) {

            val err = when (error) {
                is ExoPlaybackException -> {
                    when (error.y0) {
                        // renderer failure
                        1 -> {
                            when (val rendererError = error.h()) {
                                is MediaCodecRenderer.DecoderInitializationException -> {
                                    val codecInfo = rendererError.A
                                    if (codecInfo != null) {
                                        ErrorMessage.fromResource(ResourceIds.playerErrorInstantiatingDecoder, codecInfo.a)
                                    } else if (rendererError.cause is MediaCodecUtil.DecoderQueryException) {
                                        ErrorMessage.fromResource(ResourceIds.playerErrorQueryingDecoders)
                                    } else if (rendererError.s) {
                                        // A missing name is formatted as an empty string.
                                        ErrorMessage.fromResource(ResourceIds.playerErrorNoSecureDecoder, rendererError.f ?: "")
                                    } else {
                                        ErrorMessage.fromResource(ResourceIds.playerErrorNoDecoder, rendererError.f ?: "")
                                    }
                                }
                                else -> ErrorMessage.fromResource(ResourceIds.playerErrorGeneric, error.a())
                            }
                        }
                        else -> {
                            ErrorMessage.fromResource(ResourceIds.playerErrorGeneric, error.a())
                        }
                    }
                }
                else -> {
                    ErrorMessage.fromResource(ResourceIds.playerErrorGeneric, error.a())
                }
            }

            // This is emitted directly on the listener's thread, not through an io coroutine like
            // the other state changes.
            playerState.tryEmit(
                PlayerState.Error(
                    error = err,
                    progressMs = player.O(),
                ),
            )
            super.onPlayerError(error)
        }

        override fun onPlaybackStateChanged(state: Int) {
            CoroutineScope(dispatchers.io()).launch {
                syncPlayerState(state)
            }
        }

        override fun onVideoSizeChanged(videoSize: LearningImage) {
            super.onVideoSizeChanged(videoSize)
            CoroutineScope(dispatchers.io()).launch {
                playerEvents.tryEmit(
                    PlayerEvent.VideoInfo(
                        progressMs = withSafePlayer { it.O() },
                        videoWidth = videoSize.width,
                        videoHeight = videoSize.height,
                    ),
                )
            }
        }

        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            val latestState = playerState.value
            // Discontinuities while idle, ended or in error are not reported as seeks.
            if (latestState !is PlayerState.Idle &&
                latestState !is PlayerState.Ended &&
                latestState !is PlayerState.Error
            ) {
                // Cleared only when the state becomes ready. Until then, play/pause changes emit
                // nothing, so a seek does not show up as a pause and resume.
                isSeeking = true
                // SeekFrom is emitted before SeekTo on a StateFlow, which keeps only the latest
                // value. A slow collector may see only SeekTo, and a value equal to the current
                // one is not re-emitted.
                playerEvents.tryEmit(PlayerEvent.SeekFrom(oldPosition = oldPosition.positionMs))
                playerEvents.tryEmit(PlayerEvent.SeekTo(newPosition = newPosition.positionMs))
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean) {
            // Play/pause changes after playback has ended do not overwrite the Ended state.
            if (!isSeeking && !isEnded()) {
                CoroutineScope(dispatchers.io()).launch {
                    val progress = withSafePlayer { it.O() }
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
        return player.f() == 4
    }

    init {
        player.b0(playerListener)
        mediaSession.d(true)
    }

    class MessageCancelHandle(
        private val impl: PlayerDataSourceImpl,
        private val message: PlayerMessage,
    ) : PlayerDataSource.MessageHandle {
        override fun cancel() {
            // Cancellation also runs on the main dispatcher, matching the dispatcher
            // withSafePlayer uses for the player.
            CoroutineScope(impl.dispatchers.main()).launch {
                message.a()
            }
        }
    }

    private suspend fun syncPlayerState(state: Int) {
        val progress = withSafePlayer { it.O() }
        when (state) {
            // ready
            3 -> {
                isSeeking = false
                playerState.tryEmit(PlayerState.Ready(progressMs = progress))

                val playerVideoInfo = withSafePlayer { it.K() }
                playerEvents.tryEmit(
                    PlayerEvent.VideoInfo(
                        progressMs = progress,
                        videoWidth = playerVideoInfo.width,
                        videoHeight = playerVideoInfo.height,
                    ),
                )

                // Ready is always emitted first. Playing follows in the same pass only when the
                // player is already playing.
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
            val duration = it.H()
            // Splits the duration into 100 chunks by integer division. A duration of 0 or less
            // gives 0, so chunkForPosition never divides by zero. A 99 ms duration also gives 0.
            val chunkDuration = if (duration > 0) duration / 100 else 0
            chunkDuration
        }
    }

    override suspend fun chunkForPosition(position: Long): Int {
        val chunkDuration = chunkDuration()
        val chunk = if (chunkDuration > 0) {
            ceil(position / chunkDuration.toFloat()).toInt()
        } else {
            0
        }

        // The result is always in 1..100. For example, a 200000 ms duration gives 2000 ms chunks,
        // so position 4500 gives ceil(2.25) = 3, and position 0 gives 0, which is raised to 1. A
        // zero chunk duration always gives 1.
        return max(min(chunk, 100), 1)
    }

    override suspend fun enqueueVideo(
        videoUrl: String,
        videoId: String,
        timecode: Long,
    ) {
        // The media item and its setup all run in one main-dispatcher block, before prepare().
        withSafePlayer { player ->
            val mediaItem = Reactions.Builder()
                .setUri(videoUrl)
                .setMediaId(videoId)
                .build()
            player.Q(mediaItem)
            player.p(false)
            player.i(timecode)
            player.prepare()
        }
    }

    override suspend fun sendMessage(g: ProviderUriMapper): PlayerDataSource.MessageHandle {
        return withSafePlayer { exoPlayer ->
            createMessage(g, exoPlayer)
        }
    }

    private fun createMessage(g: ProviderUriMapper, exoPlayer: ExoPlayer): PlayerDataSource.MessageHandle {
        // A Progress request becomes ProgressReached and a Seek request becomes SeekFrom. Both use
        // the position the message is scheduled for.
        val message: PlayerMessage = exoPlayer.l { _, _ ->
            val playerEvent = when (g) {
                is ProviderUriMapper.Progress -> PlayerEvent.ProgressReached(progressMs = g.position())
                is ProviderUriMapper.Seek -> PlayerEvent.SeekFrom(oldPosition = g.position())
            }
            playerEvents.tryEmit(playerEvent)
        }
        message.m(false)
        message.o(g.position())
        message.l()

        return MessageCancelHandle(impl = this, message = message)
    }

    /**
     * Every player call made through here runs on the main dispatcher, so the io coroutines
     * started by the listener can use it.
     */
    override suspend fun <T> withSafePlayer(block: (ExoPlayer) -> T): T {
        return withContext(dispatchers.main()) {
            block(player)
        }
    }
}
