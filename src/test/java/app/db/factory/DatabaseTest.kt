/*
 * Round-trips rows through the SQLDelight queries of the app's Database. Each test writes rows
 * with the generated insert or save queries, or with raw SQL through the driver, and then asserts
 * that the select queries return equal values. That checks the column adapters for JSON, enums,
 * localized text and dates in both directions. The driver and database are instance fields, and
 * JUnit makes a new instance for each test method, so every test starts from an empty in-memory
 * database.
 */
package app.db.factory

import androidx.test.core.app.ApplicationProvider
import app.article.DbArticle
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.db.database.Database
import app.db.learning.LearnerSummary
import app.db.learning.LearningCategory
import app.db.learning.LearningCategoryLink
import app.event.db.DbEvent
import app.owner.db.AccountType
import app.owner.db.Customization
import app.owner.db.Owner
import app.page.db.DbPage
import app.page.db.LearningMetadata
import app.space.model.ProviderUriMapper
import datetime.DueDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import storage.common.AttendanceDto
import storage.common.ContainerDto
import storage.common.ContainerType
import storage.common.DbAttendancyType
import storage.common.DbReactions
import storage.common.ImageDto
import storage.common.LearningImage
import storage.common.LearningObjectType
import storage.common.LearningType
import storage.common.ProfileDto
import text.LocalizedText

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DatabaseTest {
    /**
     * A null database name makes the Android driver open an in-memory SQLite database, created
     * from the schema that Database provides.
     */
    private val driver = AndroidSqliteDriver(Database::class.getSchema(), ApplicationProvider.getApplicationContext(), null)
    private val database = openDatabase(driver)

    /**
     * These nested values are embedded in several rows below, so the equality checks also cover
     * how their adapters store and restore them.
     */
    private val parent = ContainerDto(ContainerType.SPACE, "space-1", title = "Team", visibility = ImageDto.OPEN)
    private val site = ProfileDto("user-1", "Ada", "https://img/ada.png")
    private val reactions = DbReactions(comments = 2, isCommentVisible = true, likes = 5, isLiked = false)
    private val title = LocalizedText(mapOf("en" to "Safety first", "fr" to "La sécurité d'abord"))

    @Test
    fun contentRowsWrittenAreReadBack() {
        val article = DbArticle(
            "a-1", LearningType.ARTICLE, "Title", null, LearningImage("https://img/a.png"),
            DueDate(1_714_555_800_000), "user-1", site, reactions, parent, 7,
        )
        database.articleQueries.insertOrReplace(article)
        // The whole row read back by id must equal the one written, so any column an adapter fails
        // to restore breaks this assertion.
        assertEquals(article, database.articleQueries.selectById("a-1").executeAsOne())

        val event = DbEvent(
            "e-1", LearningType.EVENT, DueDate(1_714_555_800_000), DueDate(1_714_559_400_000), null, "Town hall",
            "Intro", AttendanceDto.GOING, null, 3, reactions, 10, parent, "user-1", site, 50, 40, true,
            DbAttendancyType.LIMITED, null,
        )
        database.eventQueries.insert(event)
        // Only the registration status of row e-1 should change. The expected value is the written
        // event with just that field replaced, so an update that touched any other column would
        // fail the comparison.
        database.eventQueries.updateRegistrationStatus(AttendanceDto.NOT_GOING, "e-1")
        assertEquals(
            event.copy(event_registration_status = AttendanceDto.NOT_GOING),
            database.eventQueries.selectById("e-1").executeAsOne(),
        )

        val page = DbPage(
            "p-1", LearningType.PAGE, "Page", "Excerpt", null, listOf(LearningMetadata("Reading time", "3 min")),
            null, null, site, null, parent, "text/html", false,
        )
        // The metadata list and the nulls in the optional columns must come back as they were
        // written.
        database.pageQueries.insertPage(page)
        assertEquals(page, database.pageQueries.selectById("p-1").executeAsOne())
    }

    @Test
    fun ownerWrittenIsReadBack() {
        val owner = Owner(
            "acc-1", AccountType.INTERNAL, true, "ada@example.com", true, false, "Ada", "Ada Lovelace", "Lovelace",
            "en", null, true, listOf("LINKEDIN"), "org-1", "inst-1", Customization("#003366", null),
            listOf("chat", "learning"), false, listOf("inst-1"), emptyList(), "Calvinor", "calvinor", null, null,
            listOf("https://calvinor.example"), listOf("en", "fr"), null, null, null, true, null,
        )
        database.ownerQueries.insert(owner)
        // The database is new for this test, so selectAll returns exactly the single owner
        // inserted above.
        assertEquals(listOf(owner), database.ownerQueries.selectAll().executeAsList())
    }

    @Test
    fun learningRowsWrittenAreReadBack() {
        database.learningQueries.saveLearning(
            LearningType.LEARNING, "l-1", title, null, LearningImage("https://img/l.png"),
            LearningObjectType.TRAINING_COURSE, null, 40, true, DueDate(1_714_555_800_000),
        )
        database.learningQueries.saveLearningBasic(
            LearningType.LEARNING, "l-2", LocalizedText(mapOf("en" to "Onboarding")), null, null,
            LearningObjectType.LEARNING_PATH, null, null,
        )
        // Links both learnings as mandatory, each with a second argument of 0 or 1; l-2 goes in
        // first with 0.
        database.mandatoryLearningQueries.insert("l-2", 0)
        database.mandatoryLearningQueries.insert("l-1", 1)
        // selectMandatoryLearning returns l-2 then l-1. Its isRecommended flag is false for the
        // row from saveLearningBasic and true for the row from saveLearning.
        assertEquals(
            listOf("l-2" to false, "l-1" to true),
            database.learningQueries.selectMandatoryLearning().executeAsList().map { it.id to it.isRecommended },
        )
        // The text "Safety" matches l-1, whose English title is "Safety first", and does not match
        // l-2's "Onboarding".
        assertEquals(listOf("l-1"), database.learningQueries.selectLearningByTitle("Safety").executeAsList().map { it.id })

        database.learningCategoryQueries.insertCategory("c-1", "SAFETY", null, title, null, 0)
        // The third argument makes c-1 the parent of c-2. rootCategories therefore returns only
        // c-1, and selectChildCategories("c-1") returns only c-2.
        database.learningCategoryQueries.insertCategory("c-2", "FIRE", "c-1", title, null, 0)
        assertEquals(
            listOf(LearningCategory("c-1", "SAFETY", null, title, null, 0)),
            database.learningCategoryQueries.rootCategories().executeAsList(),
        )
        assertEquals(listOf("c-2"), database.learningCategoryQueries.selectChildCategories("c-1").executeAsList().map { it.id })

        database.learningCategoryCodeQueries.insert("SAFETY", "l-1")
        // The same code and learning pair is inserted twice, yet only one link is read back, so a
        // duplicate insert leaves a single row.
        database.learningCategoryCodeQueries.insert("SAFETY", "l-1")
        assertEquals(
            listOf(LearningCategoryLink("SAFETY", "l-1")),
            database.learningCategoryCodeQueries.selectByLearningId("l-1").executeAsList(),
        )
        // Finds learnings through the link table: the code SAFETY leads to l-1.
        assertEquals(listOf("l-1"), database.learningQueries.selectByCategoryCode("SAFETY").executeAsList().map { it.id })

        database.learnerSummaryQueries.saveLearnerSummary(120, 3_600, 4)
        // The three numbers saved are read back as a single LearnerSummary row.
        assertEquals(LearnerSummary(120, 3_600, 4), database.learnerSummaryQueries.learnerSummary().executeAsOne())
    }

    @Test
    fun spaceIsReadBackByIdAndBySlug() {
        // Writes the space row as raw SQL with nine bound parameters, indexed from 0. Each value
        // is the stored text that the adapters decode: JSON objects for the slug, site, title and
        // subscriptions, a JSON array for the tags, plain enum names for membership and
        // visibility, and a quoted JSON string for the rendering type.
        driver.execute(null, """
            |INSERT INTO dbSpace (space_id, space_slug, space_site, space_title, space_tags, space_my_membership,
            |  space_my_subscriptions, space_visibility, space_rendering_type)
            |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
            """.trimMargin(), 9) {
            bindString(0, "s-1")
            bindString(1, """{"translations":{"en":"team"}}""")
            bindString(2, """{"userId":"user-1","name":"Ada"}""")
            bindString(3, """{"translations":{"en":"Team"}}""")
            // This tag array holds a null element, and it comes back as a list containing null.
            bindString(4, """["news",null]""")
            bindString(5, "MEMBER")
            bindString(6, """{"isSubscribed":true,"isNotified":false}""")
            bindString(7, "PRIVATE")
            bindString(8, "\"SPACE\"")
        }
        // Stores the navigation for s-1 as a JSON list of subspace ids, which the view exposes as
        // space_subspaces.
        driver.execute(null, "INSERT INTO dbSpaceNavigation VALUES (?, ?)", 2) {
            bindString(0, "s-1")
            bindString(1, """["s-2"]""")
        }
        // Maps the identifier "team" to s-1, so the view can find the space by that value as well
        // as by its id.
        driver.execute(null, "INSERT INTO dbSpaceIdentifier VALUES (?, ?)", 2) {
            bindString(0, "team")
            bindString(1, "s-1")
        }

        // selectBySpaceIdentifier takes an id and an identifier. Given either one, it returns the
        // same joined row.
        val byId = database.spaceViewQueries.selectBySpaceIdentifier("s-1", null).executeAsOne()
        assertEquals(byId, database.spaceViewQueries.selectBySpaceIdentifier(null, "team").executeAsOne())
        assertEquals(LocalizedText(mapOf("en" to "Team")), byId.space_title)
        assertEquals(listOf("news", null), byId.space_tags)
        assertEquals(listOf("s-2"), byId.space_subspaces)
        assertEquals(ProviderUriMapper.MEMBER, byId.space_my_membership)
        assertEquals(ImageDto.PRIVATE, byId.space_visibility)
        // With both arguments null, the query matches no row and returns an empty list.
        assertEquals(emptyList<Any>(), database.spaceViewQueries.selectBySpaceIdentifier(null, null).executeAsList())
    }
}
