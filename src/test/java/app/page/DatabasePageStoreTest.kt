/*
 * Runs DatabasePageStore over a real SQLite database built from the app's schema. Articles are
 * inserted with two images, an empty list and a null list; a size is recorded for one image, and
 * an article is stored again. The image tables are then read back with raw SQL through the same
 * driver, checking the links and sizes first and then that clearCache empties both tables.
 */
package app.page

import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.content.Author
import app.content.ContainerRef
import app.content.Content
import app.content.ContentId
import app.content.Image
import app.content.Notification2
import app.content.Space
import app.db.database.Database
import app.db.factory.getSchema
import app.db.factory.openDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DatabasePageStoreTest {
    /**
     * A null name gives SQLDelight's Android driver an in-memory database, so each test instance
     * starts empty.
     */
    private val driver = AndroidSqliteDriver(Database::class.getSchema(), ApplicationProvider.getApplicationContext(), null)
    /**
     * The store and rows share this driver, so the raw queries see exactly what the store wrote.
     */
    private val store = DatabasePageStore(openDatabase(driver))

    private val author = Author("user-1", "Ada")
    private val parent = ContainerRef.SpaceContainer(Space("space-1"), "Team", null, null, null)

    /**
     * Only the id and the image list vary, so the rows written differ only in their image links.
     */
    private fun article(id: String, images: List<Image>?) = Content.Article(
        ContentId.ArticleId(id), "Title", null, null, null, author, null, null, images, parent,
        Notification2.NewNotification("n-$id", author, null), null,
    )

    @Test
    fun blocksImagesAreLinkedWithTheirSizesAndClearedTogether() {
        // Neither the empty list of a-2 nor the null list of a-3 leaves any link row; only a-1's
        // two images do.
        store.insertPages(
            listOf(
                article("a-1", listOf(Image("https://img/1.png"), Image("https://img/2.png"))),
                article("a-2", emptyList()),
                article("a-3", null),
            ),
        )
        // The article passed here has no images; only the image row for img/1 takes the 640 by 480
        // size.
        store.insertImage(article("a-1", null), "https://img/1.png", 640, 480)
        // Stored again with the page, the image keeps the size it was given.
        store.insertPages(listOf(article("a-1", listOf(Image("https://img/1.png")))))

        // Storing a-1 again with only img/1 still leaves the img/2 link, so a page stored again
        // doesn't drop links missing from its new list.
        assertEquals(
            listOf("a-1 https://img/1.png", "a-1 https://img/2.png"),
            rows("SELECT block_id, image_url FROM dbBlocksImage ORDER BY image_url", 2),
        )
        // img/2 never got a size, so its width and height read as null and print as "null".
        assertEquals(
            listOf("https://img/1.png 640 480", "https://img/2.png null null"),
            rows("SELECT image_url, image_width, image_height FROM dbImage ORDER BY image_url", 3),
        )

        store.clearCache()
        assertEquals(emptyList<String>(), rows("SELECT image_url FROM dbBlocksImage", 1))
        assertEquals(emptyList<String>(), rows("SELECT image_url FROM dbImage", 1))
    }

    /**
     * Reads every row of the result as its first `columns` values joined by spaces; a null column
     * prints as "null", and the query takes no parameters.
     */
    private fun rows(sql: String, columns: Int): List<String> =
        driver.executeQuery(null, sql, { cursor ->
            QueryResult.Value(buildList { while (cursor.next().value) add((0 until columns).joinToString(" ") { cursor.getString(it).toString() }) })
        }, 0).value
}
