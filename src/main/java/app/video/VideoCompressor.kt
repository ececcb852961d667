/*
 * Re-encodes a video from a URI into an H.264/AAC MP4 in the app cache, scaled to the height in
 * settings.targetSize and encoded at settings.bitrate. compress first creates the output file,
 * then builds a transformer with a listener and starts the export inside suspendCoroutine, staying
 * suspended until a listener callback resumes it. Meanwhile a child coroutine polls progress every
 * 500 ms. The poller and the listener share the progressJob flag and the transformer reference.
 * The output name comes from the source's file name, so compressing a source with the same name
 * replaces the earlier output.
 */
package app.video

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.Clock
import androidx.media3.transformer.Composition
import androidx.media3.effect.Presentation
import androidx.media3.transformer.DefaultAssetLoaderFactory
import androidx.media3.transformer.DefaultDecoderFactory
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.EncoderSelector
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import androidx.media3.transformer.VideoEncoderSettings
import app.core.DispatcherProvider
import app.common.MediaFiles
import app.compression.CompressionSettings
import errors.ErrorMessage
import app.files.UriFileNames
import logging.Logger
import app.media.CompressionResult
import app.media.VideoCompressionService
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import java.io.File
import java.io.IOException

class VideoCompressor(
    private val dispatcherProvider: DispatcherProvider,
    private val context: Context,
) : VideoCompressionService {

    /**
     * Suspends until the export ends. Failures reported by the listener come back as Failure,
     * while IOException from setup is rethrown as IllegalStateException. Runs on the main thread,
     * the one the transformer is built, started and asked for its progress on.
     */
    override suspend fun compress(
        sourceUri: Uri,
        settings: CompressionSettings,
        onProgress: (Int) -> Unit,
    ): CompressionResult = withContext(dispatcherProvider.main()) {
        try {
            val file = createOutputFile(buildOutputName(sourceUri))
            val outputPath = file.absolutePath
            val mediaItem = buildMediaItem(sourceUri)

            // Coroutine for collecting progress asynchronously
            var progressJob = true
            var transformer: Transformer? = null

            launch {
                val progress = ProgressHolder()
                while (progressJob) {
                    // Reports before the transformer exists, and then for any progress state other
                    // than 0 (not started). The holder keeps its last value when no new one is
                    // filled in.
                    if (transformer == null || transformer!!.getProgress(progress) != 0) {
                        onProgress(progress.progress)
                    }
                    delay(500L)
                }
            }

            // Stays suspended until onCompleted or onError resumes the continuation, and an
            // exception thrown by start passes out of here.
            suspendCoroutine { continuation ->
                val listener = object : Transformer.Listener {
                    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                        // The size work is launched, so the callback returns at once, and the
                        // source is measured on the background dispatcher.
                        launch {
                            val compressedSize = file.length()
                            val sourceSize = withContext(dispatcherProvider.background()) {
                                MediaFiles.sizeOf(sourceUri, context.contentResolver)
                            }

                            // Share of the source size saved by the compression
                            val percentage = if (sourceSize > 0) 100L - compressedSize * 100 / sourceSize else 0L
                            // Polling stops only after both sizes are read, so progress ticks can
                            // still arrive during that read.
                            progressJob = false
                            // A 10,000,000-byte source with a 2,500,000-byte output logs 75%,
                            // integer division truncates, and a source size of 0 logs 0%.
                            Logger.info("Compressed video from $sourceSize to $compressedSize = $percentage% ")
                            continuation.resume(CompressionResult.Success(Uri.fromFile(file)))
                        }
                    }

                    override fun onError(
                        composition: Composition,
                        exportResult: ExportResult,
                        exportException: ExportException
                    ) {
                        // The exception is only logged, and the caller receives a generic Failure
                        // message.
                        progressJob = false
                        Logger.error("Error encoding: $exportException")
                        continuation.resume(
                            CompressionResult.Failure(
                                ErrorMessage.of("Video encoding failed")
                            )
                        )
                    }
                }

                // The transformer is assigned inside this block, so the poller only starts
                // querying it on its next tick after this point.
                transformer = buildTransformer(settings, listener)

                // createForHeight scales each frame to targetSize pixels high, keeping the aspect
                // ratio, and the audio effects list stays empty.
                val editedMediaItem = EditedMediaItem.Builder(mediaItem)
                    .setEffects(Effects(emptyList(), listOf(Presentation.createForHeight(settings.targetSize))))
                    .build()
                // The export writes to the path of the empty file created above.
                transformer?.start(editedMediaItem, outputPath)
            }
        } catch (e: IOException) {
            // Only IOException is wrapped, while the IllegalStateException from the checks in
            // createOutputFile passes through unchanged.
            throw IllegalStateException(e)
        }
    }

    /**
     * Any earlier file with the same name is deleted first, so each run starts from an empty file,
     * and a failed delete or create throws IllegalStateException.
     */
    private fun createOutputFile(name:String): File {
        val file = File(context.cacheDir, name)
        check(!file.exists() || file.delete()) { "Could not delete the previous transformer output file" }
        check(file.createNewFile()) { "Could not create the transformer output file" }
        return file
    }

    /**
     * The media ID is the same name as the output file.
     */
    private fun buildMediaItem(uri: Uri) = MediaItem.Builder()
        .setUri(uri)
        .setMediaId(buildOutputName(uri))
        .build()

    private fun buildTransformer(
        settings: CompressionSettings,
        listener: Transformer.Listener
    ): Transformer {
        Logger.debug("encodeVideo: bitrate:${settings.bitrate.toInt()}")

        // Fallback lets the encoder factory pick supported settings when the requested bitrate or
        // format cannot be met, and the bitrate is truncated to Int.
        val videoEncoderSettings =
            DefaultEncoderFactory.Builder(context)
                .setVideoEncoderSelector(EncoderSelector.DEFAULT)
                .setRequestedVideoEncoderSettings(
                    VideoEncoderSettings.Builder()
                        .setBitrate(settings.bitrate.toInt())
                        .build()
                )
                .setEnableFallback(true)
                .build()

        // Whatever the source codecs are, audio is encoded as AAC and video as H.264.
        return Transformer.Builder(context)
            .setAudioMimeType(MimeTypes.AUDIO_AAC)
            .setVideoMimeType(MimeTypes.VIDEO_H264)
            .setAssetLoaderFactory(DefaultAssetLoaderFactory(context, DefaultDecoderFactory(context), Clock.DEFAULT, null))
            .setEncoderFactory(videoEncoderSettings)
            .addListener(listener)
            .build()
    }

    /**
     * When the file name cannot be resolved, the template inserts null, so the output becomes
     * encoded_null.mp4 and is shared by every such source.
     */
    private fun buildOutputName(uri: Uri) =  "encoded_${UriFileNames.fileName(uri, context)?.let { MediaFiles.baseName(it) }}.mp4"
}
