/*
 * Checks LocalizedDocument.FileDocument on its own, with no backend. It is written to and read
 * from a Parcel. Its name and URL are picked from the reader's ordered languages through a
 * LanguageProvider, with a PathEncoder used for media paths. Cropped files take precedence when
 * the URL is resolved, and a file added through the builder replaces the existing entry for its
 * language.
 */
package app.documents

import android.os.Parcel
import app.upload.PathEncoder
import language.Language
import language.LanguageProvider
import localization.LocalizedString
import model.PermissionInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocalizedDocumentTest {
    /**
     * The reader's languages in order of preference: French first, then English.
     */
    private val french = object : LanguageProvider {
        override val languages = listOf(Language("fr"), Language("en"))
    }
    /**
     * Maps a null path to null; any other path becomes a URL under a fixed media host, so an
     * encoded path is easy to tell apart from a file's own URL.
     */
    private val encoder = PathEncoder { path -> path?.let { "https://media.example/$it" } }

    /**
     * The file's name is "<language>.png" and its id is "f-<language>", so each assertion can tell
     * which language's file was chosen.
     */
    private fun file(language: String, path: String, url: String, available: Boolean = true) =
        DocumentFile(path, 10L, available, language, null, "image/png", null, "$language.png", null, null, null, "png", url, "f-$language")

    @Test
    fun aFileComesBackFromItsParcelThroughTheDocumentCreator() {
        val document = LocalizedDocument.FileDocument(
            id = "doc-1",
            name = LocalizedString(mapOf("en" to "Plan", "fr" to "Plan FR")),
            provider = DomainProviderType.MEDIA,
            type = StorageType.LUM_DRIVE_FILE,
            creationDate = PermissionInfo.of(1_700_000_000_000),
            documentFiles = mapOf("en" to file("en", "p/en", "https://files/en")),
            croppedDocumentFiles = null,
            instanceId = "instance-1",
        )
        val parcel = Parcel.obtain()
        parcel.writeParcelable(document, 0)
        // Rewinds the parcel after writing; without this, the read would start at the end of the
        // data.
        parcel.setDataPosition(0)
        // The class loader is passed so that the parceled type can be found when it is read back.
        val read = parcel.readParcelable<LocalizedDocument>(LocalizedDocument::class.java.classLoader)
        parcel.recycle()
        assertEquals(document, read)
        // Its own name, in the reader's first language that has one.
        assertEquals("Plan FR", read?.getLocalizedName(french))
        // A reader who asks only for German gets "Plan", the English entry, because the name has
        // no German translation.
        assertEquals("Plan", read?.getLocalizedName(object : LanguageProvider { override val languages = listOf(Language("de")) }))
    }

    @Test
    fun namesAndUrlsFollowTheReadersLanguagesAndTheCroppedFilesComeFirst() {
        val document = LocalizedDocument.FileDocument(
            id = "doc-2",
            provider = DomainProviderType.MEDIA,
            documentFiles = mapOf("en" to file("en", "p/en", "https://files/en"), "fr" to file("fr", "p/fr", "https://files/fr")),
            croppedDocumentFiles = null,
        )
        // No name of its own: the name of the file in the reader's first language.
        assertEquals("fr.png", document.getLocalizedName(french))
        // A media file's URL is its encoded path.
        assertEquals("https://media.example/p/fr", document.resolveUrl(french, encoder))

        val cropped = document.copy(croppedDocumentFiles = mapOf("en" to file("en", "c/en", "https://files/c-en")))
        // Only an English cropped file exists, yet its path wins over the French original, so
        // cropped files are preferred before the reader's language is considered.
        assertEquals("https://media.example/c/en", cropped.resolveUrl(french, encoder))

        // Outside the media provider, the file's own URL.
        assertEquals("https://files/fr", document.copy(provider = DomainProviderType.GOOGLE_DRIVE).resolveUrl(french, encoder))

        // The document's only file is marked unavailable, so all of its files are unavailable.
        assertTrue(document.copy(documentFiles = mapOf("en" to file("en", "p", "u", available = false))).isAllFilesUnavailable())
    }

    @Test
    fun aFileAddedThroughTheBuilderTakesThePlaceOfItsLanguage() {
        val document = LocalizedDocument.FileDocument(
            id = "doc-3",
            documentFiles = mapOf("en" to file("en", "p/en", "https://files/en"), "fr" to file("fr", "p/fr", "https://files/fr")),
            croppedDocumentFiles = null,
        )
        // Adding a French file through the builder replaces the existing French entry rather than
        // adding a key, and the key order stays en, fr.
        val revised = document.toBuilder().addDocumentFile(file("fr", "p/fr-2", "https://files/fr-2")).build()
        assertEquals(listOf("en", "fr"), revised.documentFiles.keys.toList())
        // The resolved URL is now the new French file's own URL.
        assertEquals("https://files/fr-2", revised.resolveUrl(french, encoder))
    }
}
