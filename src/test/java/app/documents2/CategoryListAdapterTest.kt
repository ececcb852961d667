/*
 * Drives CategoryListAdapter directly, without a RecyclerView. It sets two media categories and
 * checks that each item's section id is its provider's ordinal. It then checks that a section
 * header bound with such an id shows that provider's title, that a row shows the category's label,
 * and that clicking a row reports the item through the listener.
 */
package app.documents2

import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.documents.DocumentType
import app.documents.DomainProviderType
import app.documents.MediaCategory
import app.resources.ResourceIds
import com.calvinor.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CategoryListAdapterTest {

    /**
     * The adapter's views are inflated from this context, so it is given an AppCompat theme.
     */
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        .apply { setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light) }

    @Test
    fun categoriesAreGroupedUnderTheirProvidersTitle() {
        val adapter = CategoryListAdapter(context)
        adapter.items = listOf(
            MediaCategory(DocumentType.ALL, DomainProviderType.MEDIA, R.drawable.ic_document_file, R.string.document_provider_media),
            MediaCategory(DocumentType.ALL, DomainProviderType.GOOGLE_DRIVE, R.drawable.ic_document_folder, R.string.document_provider_google_drive),
        )
        val parent = FrameLayout(context)

        // Each item's section id is the ordinal of its provider: the first item gives
        // MEDIA.ordinal and the second gives GOOGLE_DRIVE.ordinal.
        val sectionIds = (0 until adapter.itemCount).map { adapter.getSectionId(it) }
        assertEquals(listOf(DomainProviderType.MEDIA.ordinal.toLong(), DomainProviderType.GOOGLE_DRIVE.ordinal.toLong()), sectionIds)

        val header = adapter.onCreateSectionViewHolder(parent, 0)
        // Binding a header with the second section id shows that provider's title string.
        adapter.onBindSectionViewHolder(header, sectionIds[1])
        assertEquals("Google Drive", header.itemView.findViewById<TextView>(R.id.section_title).text.toString())

        val row = adapter.onCreateViewHolder(parent, 0)
        adapter.onBindViewHolder(row, 0)
        assertEquals("Media", row.itemView.findViewById<TextView>(ResourceIds.text).text.toString())

        var clicked: MediaCategory? = null
        // The listener is set only after the row was bound, yet it still receives the click, so
        // the row looks up the listener when clicked.
        adapter.listener = CategoryListAdapter.CategoryClickListener { _, item -> clicked = item }
        row.itemView.performClick()
        assertEquals(adapter.items[0], clicked)
    }
}
