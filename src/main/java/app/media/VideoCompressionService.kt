package app.media

import android.net.Uri
import app.compression.CompressionSettings

/** Compresses a video before it is uploaded, reporting its progress in percent. */
interface VideoCompressionService {
    suspend fun compress(sourceUri: Uri, settings: CompressionSettings, onProgress: (Int) -> Unit): CompressionResult
}
