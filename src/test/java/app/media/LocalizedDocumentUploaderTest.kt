/*
 * Uploads a single-language document built from a file written to the app's cache, using the
 * component's localized document uploader. The backend comes from StandInRule, and the user is
 * signed in before each test. The tests compare the returned media and the bytes the backend
 * stored with what was written. They also cover a backend that reports the media as still
 * processing for a few reads, and a file the backend rejects.
 */
package app.media

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.documents.DocumentFile
import app.documents.DomainProviderType
import app.documents.LocalizedDocument
import app.documents.SecuredRepository
import backend.StandInRule
import backend.signInAda
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.features.attachment.model.UploadMediaException
import com.calvinor.android.http.model.ApiProviderType
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A post's attached document uploaded through the app's uploader (where to upload, the file's
 * bytes, the media read back) against the backend stand-in, signed in as Ada.
 */
@RunWith(RobolectricTestRunner::class)
class LocalizedDocumentUploaderTest {

    private val app: CalviNorApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val stand = StandInRule(app)
    /**
     * Read through the rule on every access.
     */
    private val standIn get() = stand.standIn
    /**
     * These seven bytes are written to the picked file and compared with what the backend stores.
     */
    private val bytes = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 0, 1, 2)
    private val repository = SecuredRepository(DomainProviderType.MEDIA, "drive-1")

    @Before
    fun signIn() {
        signInAda(app.component)
    }

    /**
     * Builds a document whose only file, in English, has no path, the byte count as its size, and
     * the given URI as its URL, so the uploader must read the file from that URI.
     */
    private fun document(uri: String) = LocalizedDocument.FileDocument(
        id = "doc-1",
        provider = DomainProviderType.MEDIA,
        documentFiles = mapOf(
            "en" to DocumentFile(null, bytes.size.toLong(), true, "en", null, "image/png", null, "logo.png", null, null, null, "png", uri, ""),
        ),
        croppedDocumentFiles = null,
    )

    private fun pickedFile(): String {
        val file = File(app.cacheDir, "logo.png").apply { writeBytes(bytes) }
        return Uri.fromFile(file).toString()
    }

    @Test
    fun aPickedFileIsUploadedAndComesBackAsTheStoredMedia() {
        val uploaded = app.component.localizedDocumentUploader.uploadLocalizedDocuments(listOf(document(pickedFile())), repository)

        val media = uploaded.single()
        assertEquals(ApiProviderType.MEDIA, media.provider)
        assertEquals("logo.png", media.title)
        val file = media.files!!.single()
        assertEquals("logo.png", file.fileName)
        assertEquals("en", file.language)
        // The backend holds exactly the bytes that were written, under the returned media's id.
        assertArrayEquals(bytes, standIn.store.media.getValue(media.id))
    }

    @Test
    fun mediaStillBeingProcessedIsReadAgainUntilItIsThere() {
        // Makes the backend report the media as still processing for two reads.
        standIn.store.mediaProcessingReads = 2

        val media = app.component.localizedDocumentUploader.uploadLocalizedDocuments(listOf(document(pickedFile())), repository).single()

        // Once the uploader returns, the processing counter for this media is 0, so the upload did
        // not finish before those reads ran out.
        assertEquals(0, standIn.store.mediaProcessing.getValue(media.id))
        assertArrayEquals(bytes, standIn.store.media.getValue(media.id))
    }

    @Test
    fun aFileTheBackendRefusesIsNotUploadedAndTheBackendSaysWhy() {
        // Empties the file name of every file in the document, so the backend rejects it.
        val unnamed = document(pickedFile()).let { doc ->
            doc.copy(documentFiles = doc.documentFiles.mapValues { it.value.copy(fileName = "") })
        }

        val error = assertThrows(UploadMediaException::class.java) {
            app.component.localizedDocumentUploader.uploadLocalizedDocuments(listOf(unnamed), repository)
        }

        // The exception carries the backend's own message.
        assertEquals("The file has no name.", error.message)
        // Nothing was stored, so the rejected file left no media behind.
        assertTrue(standIn.store.media.isEmpty())
    }
}
