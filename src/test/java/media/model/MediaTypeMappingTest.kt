/*
 * Checks how toFileFormat maps a MIME type and subtype to a FileFormat, which has a downloadable
 * flag and an optional extension. It also checks how toFileType maps that format to a FileType.
 */
package media.model

import app.documents.FileFormat
import domain.MimeInfo
import files.FileType
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The format and kind of a file from its MIME type.
 */
class MediaTypeMappingTest {

    @Test
    fun theExtensionDependsOnTheOuterType() {
        assertEquals(FileFormat.Audio(true, "mp3"), MimeInfo("audio", "mpeg").toFileFormat())
        assertEquals(FileFormat.Video(true, "mpeg"), MimeInfo("video", "mpeg").toFileFormat())
        // The subtype "mpeg" gives "mp3" under audio but "mpeg" under video, and "ogg" under video
        // gives "ogv".
        assertEquals(FileFormat.Video(true, "ogv"), MimeInfo("video", "ogg").toFileFormat())
    }

    @Test
    fun anUnknownSubtypeKeepsItsFamilyWithoutExtension() {
        // The uppercase "JPEG" is not matched, so the file keeps the image family but gets no
        // extension.
        assertEquals(FileFormat.Image(true, null), MimeInfo("image", "JPEG").toFileFormat())
        assertEquals(FileFormat.File(true, null), MimeInfo("application", "x-unknown").toFileFormat())
        assertEquals(FileFormat.File(true, null), MimeInfo("text", "plain").toFileFormat())
    }

    @Test
    fun googleDocumentsCannotBeDownloaded() {
        // Google spreadsheets map to Sheet with the downloadable flag false.
        assertEquals(FileFormat.Sheet(false, null), MimeInfo("application", "vnd.google-apps.spreadsheet").toFileFormat())
    }

    @Test
    fun theKindFollowsTheFormat() {
        assertEquals(FileType.EXCEL, MimeInfo("application", "vnd.ms-excel").toFileFormat().toFileType())
        assertEquals(FileType.PDF, MimeInfo("application", "pdf").toFileFormat().toFileType())
        assertEquals(FileType.ARCHIVE, MimeInfo("application", "x-rar").toFileFormat().toFileType())
    }
}
