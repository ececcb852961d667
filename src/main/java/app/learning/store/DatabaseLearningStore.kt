/*
 * Stores and reads learning data in a SQLDelight database behind the LearningStore interface. Each
 * observe method turns a query into a Flow that emits again when that query's tables change. It
 * maps rows to models on computationContext and uses flowOn to move the upstream there too. Nested
 * lookups, such as category codes and child categories, run as plain blocking reads inside that
 * mapping. Write methods save learning rows and their category-code rows, and for two of the lists
 * they also save an order row whose position continues from a stored maximum. The trailing
 * overrides forward the repository-style names to these methods.
 */
package app.learning.store

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import app.db.database.Database
import imagemapping.toLearningImage
import kindmapping.toStorage
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import mapping.CategoryCodeMapper
import mapping.CategoryTreeMapper
import mapping.LearnerSummaryMapper
import mapping.LearningMapper
import model.CategoryModel
import model.CategoryRefModel
import model.LearnerSummaryModel
import model.LearningModel
import app.db.learning.LearningCategory
import app.learning.LearningDetail
import app.learning.LearningListItem
import app.learning.LearningPageDetail
import app.learning.ListDetail
import storage.common.LearningType
import textmapping.toStorage

/**
 * Takes the database and one context, which is used both for mapping query results and for flowOn.
 * It defaults to Dispatchers.Default, so the nested blocking reads run there unless the caller
 * passes another context.
 */
class DatabaseLearningStore(
    private val database: Database,
    private val computationContext: CoroutineContext = Dispatchers.Default,
) : LearningStore {

    /**
     * Emits only when learnerSummary yields a row. A missing row gives null from mapToOneOrNull,
     * and mapNotNull drops it, so collectors never receive null even though the type is nullable.
     */
    override fun observeCategories(): Flow<LearnerSummaryModel?> {
        return database.learnerSummaryQueries
            .learnerSummary()
            .asFlow()
            .mapToOneOrNull(computationContext)
            .mapNotNull { summary ->
                summary?.let(LearnerSummaryMapper::toModel)
            }
            .flowOn(computationContext)
    }

    /**
     * A non-null learnerId is passed to rootCategoriesWithLimit, and null picks rootCategories.
     * Each emitted list of root rows is then expanded into full trees by mapLearnings.
     */
    override fun observeLearners(learnerId: Long?): Flow<List<CategoryModel>> {
        val query = when {
            learnerId != null -> database.learningCategoryQueries.rootCategoriesWithLimit(learnerId)
            else -> database.learningCategoryQueries.rootCategories()
        }

        // Emissions follow the observed query only. The reads inside mapLearnings are one-off
        // executeAsList calls that run again on each emission.
        return query.asFlow().mapToList(computationContext)
            .map(::mapLearnings)
            .flowOn(computationContext)
    }

    /**
     * Builds trees the same way as observeLearners, starting from the categories that
     * selectCategoriesWithTitle returns for the given title.
     */
    override fun observeCategoriesByTitle(title: String): Flow<List<CategoryModel>> {
        return database.learningCategoryQueries
            .selectCategoriesWithTitle(title)
            .asFlow()
            .mapToList(computationContext)
            .map(::mapLearnings)
            .flowOn(computationContext)
    }

    /**
     * Each mandatory learning row costs one extra selectByLearningId read for its category codes,
     * so 20 rows mean 21 queries per emission.
     */
    override fun observeLearnings(): Flow<List<LearningModel>> {
        return database.learningQueries.selectMandatoryLearning()
            .asFlow()
            .mapToList(computationContext)
            .map { learnings ->
                learnings.map { learning ->
                    LearningMapper.toModel(
                        learning = learning,
                        learningCodes = CategoryCodeMapper.toModel(
                            database.learningCategoryCodeQueries
                                .selectByLearningId(learning.id)
                                .executeAsList(),
                        ),
                    )
                }
            }
            .flowOn(computationContext)
    }

    /**
     * Uses the same per-row code lookup as observeLearnings, done through getLearningsByTitle with
     * each learning's id.
     */
    override fun observeLearningsByTitle(title: String): Flow<List<LearningModel>> {
        return database.learningQueries.selectLearningByTitle(title)
            .asFlow()
            .mapToList(computationContext)
            .map { learnings ->
                learnings.map { learning ->
                    LearningMapper.toModel(
                        learning = learning,
                        learningCodes = getLearningsByTitle(learning.id),
                    )
                }
            }
            .flowOn(computationContext)
    }

    /**
     * Mirrors observeLearnings for the selectCurrentLearning rows: category codes are read again
     * for every row on each emission.
     */
    override fun observeAllLearnings(): Flow<List<LearningModel>> {
        return database.learningQueries.selectCurrentLearning()
            .asFlow()
            .mapToList(computationContext)
            .map { learnings ->
                learnings.map { learning ->
                    LearningMapper.toModel(
                        learning = learning,
                        learningCodes = CategoryCodeMapper.toModel(
                            database.learningCategoryCodeQueries
                                .selectByLearningId(learning.id)
                                .executeAsList(),
                        ),
                    )
                }
            }
            .flowOn(computationContext)
    }

    /**
     * Builds each category's subtree depth-first. Children come from selectChildCategories and are
     * mapped by recursing one row at a time. Learnings are matched by the category's code, not its
     * id. For example, a root with two leaf children runs selectChildCategories three times and
     * selectByCategoryCode three times, plus one code read per learning found.
     */
    private fun mapLearnings(summaries: List<LearningCategory>): List<CategoryModel> {
        return summaries.map { categoryTable ->
            val childrenSummaries = database.learningCategoryQueries
                .selectChildCategories(categoryTable.id)
                .executeAsList()
                .flatMap { summary -> mapLearnings(listOf(summary)) }

            val learnings = database.learningQueries
                .selectByCategoryCode(categoryTable.code)
                .executeAsList()
                .map { learning ->
                    LearningMapper.toModel(
                        learning = learning,
                        learningCodes = CategoryCodeMapper.toModel(
                            database.learningCategoryCodeQueries
                                .selectByLearningId(learning.id)
                                .executeAsList(),
                        ),
                    )
                }

            // The mapper receives the category row, the already-built child trees and this
            // category's learnings, in that order.
            CategoryTreeMapper.toModel(categoryTable, childrenSummaries, learnings)
        }
    }

    /**
     * Passes the category-code rows stored for one learning id to CategoryCodeMapper. It is the
     * same lookup that the other observers write out inline.
     */
    private fun getLearningsByTitle(learningId: String): List<CategoryRefModel> =
        CategoryCodeMapper.toModel(
            database.learningCategoryCodeQueries.selectByLearningId(learningId).executeAsList(),
        )

    /**
     * All rows and orders are written in one transaction, so a failure part-way leaves none of
     * this batch stored. With a stored max order of 7 and three learnings, the rows get order
     * indexes 8, 9 and 10.
     */
    override fun replaceLearnings(learnings: List<LearningModel>) {
        // The max-order read sits inside the transaction, so it commits together with the inserts
        // whose positions depend on it.
        database.transaction {
            // New rows are ordered after the highest order already stored
            val baseOrder = database.mandatoryLearningQueries.selectMaxOrder().executeAsOne()

            // Rows are written in list order, so each learning's index sets its place after the
            // base.
            learnings.forEachIndexed { index, learning ->
                database.learningQueries.saveLearningWithDueDate(
                    learning_kind = LearningType.LEARNING,
                    learning_id = learning.code.value,
                    learning_title = learning.title.toStorage(),
                    learning_main_category_title = learning.subtitle?.toStorage(),
                    learning_image = learning.image?.toLearningImage(),
                    learning_type = learning.kind.toStorage(),
                    learning_url = learning.additionalData?.toStorage(),
                    learning_due_date = learning.dueDate,
                    learning_is_recommended = learning.isDone,
                    learning_progress = learning.learnerId,
                )

                // Every reference is inserted as given, using the reference's own learningId.
                // Repeated references are passed straight to insert.
                learning.categoryRefs.forEach { category ->
                    database.learningCategoryCodeQueries.insert(
                        learning_id = category.learningId,
                        learning_category_code = category.categoryCode.value,
                    )
                }

                // The position is the returned base plus the list index. A returned base of 5 with
                // three learnings stores positions 5, 6 and 7.
                database.mandatoryLearningQueries.insert(
                    learning_id = learning.code.value,
                    learning_position = baseOrder + index.toLong(),
                )
            }
        }
    }

    /**
     * Writes a category tree without opening a transaction of its own, so a caller that needs
     * all-or-nothing can wrap it in runInTransaction. Positions restart at 0 for each sibling
     * list: two roots get 0 and 1, and the three children of the first root get 0, 1 and 2.
     */
    override fun insertCategories(categories: List<CategoryModel>) {
        categories.forEachIndexed { index, category ->
            database.learningCategoryQueries.insertCategory(
                category_id = category.name,
                category_code = category.code.value,
                category_parent_id = category.parent?.value,
                category_title = category.title.toStorage(),
                category_image = category.image?.toLearningImage(),
                category_position = index.toLong(),
            )

            // Learnings nested in a category go through saveLearningBasic. Unlike the two list
            // writers, it takes no due date and no recommended flag.
            category.learnings.forEach { learning ->
                database.learningQueries.saveLearningBasic(
                    learning_kind = LearningType.LEARNING,
                    learning_id = learning.code.value,
                    learning_title = learning.title.toStorage(),
                    learning_main_category_title = learning.subtitle?.toStorage(),
                    learning_image = learning.image?.toLearningImage(),
                    learning_type = learning.kind.toStorage(),
                    learning_url = learning.additionalData?.toStorage(),
                    learning_progress = learning.learnerId,
                )

                learning.categoryRefs.forEach { categoryRef ->
                    database.learningCategoryCodeQueries.insert(
                        learning_id = categoryRef.learningId,
                        learning_category_code = categoryRef.categoryCode.value,
                    )
                }
            }

            // Children are written after their parent and its learnings, depth-first, and each
            // child carries its own parent value from the model.
            insertCategories(category.children)
        }
    }

    override fun saveLearnerSummary(learnerSummary: LearnerSummaryModel) {
        database.transaction {
            database.learnerSummaryQueries.saveLearnerSummary(
                points = learnerSummary.points,
                time = learnerSummary.time,
                completed_trainings = learnerSummary.completedTrainings,
            )
        }
    }

    /**
     * Same pattern as replaceLearnings, but orders go to the summary table. With a max of 4 and
     * two learnings, the indexes are 5 and 6.
     */
    override fun insertLearnings(learnings: List<LearningModel>) {
        // Reads the base from currentLearningQueries, not from the mandatory order that
        // replaceLearnings uses, so the two lists keep separate positions.
        database.transaction {
            // New rows are ordered after the highest order already stored
            val baseOrder = database.currentLearningQueries.selectMaxOrder().executeAsOne()

            learnings.forEachIndexed { index, learning ->
                database.learningQueries.saveLearning(
                    learning_kind = LearningType.LEARNING,
                    learning_id = learning.code.value,
                    learning_title = learning.title.toStorage(),
                    learning_main_category_title = learning.subtitle?.toStorage(),
                    learning_image = learning.image?.toLearningImage(),
                    learning_type = learning.kind.toStorage(),
                    learning_url = learning.additionalData?.toStorage(),
                    learning_due_date = learning.dueDate,
                    learning_is_recommended = learning.isDone,
                    learning_progress = learning.learnerId,
                )

                learning.categoryRefs.forEach { category ->
                    database.learningCategoryCodeQueries.insert(
                        learning_id = category.learningId,
                        learning_category_code = category.categoryCode.value,
                    )
                }

                // With a returned base of 3 and two learnings, positions 3 and 4 are written.
                database.currentLearningQueries.insertOrder(
                    learningId = learning.code.value,
                    orderIndex = baseOrder + index.toLong(),
                )
            }
        }
    }

    /**
     * Runs only currentLearningQueries.deleteAll, so a later insertLearnings computes its base
     * from whatever that table then holds.
     */
    override fun clearLearnings() {
        database.transaction {
            database.currentLearningQueries.deleteAll()
        }
    }

    /**
     * Clears the learner summary, which is the row observeCategories reads. That flow then emits
     * nothing new until a summary is saved again, because the resulting null is dropped.
     */
    override fun clearCategories() {
        database.transaction {
            database.learnerSummaryQueries.clearLearnerSummary()
        }
    }

    /**
     * Empties the mandatory order rows that replaceLearnings appends to.
     */
    override fun clearSummaries() {
        database.transaction {
            database.mandatoryLearningQueries.deleteAll()
        }
    }

    /**
     * Lets a caller group several store calls, because the transactions the methods open inside
     * block join this one. For example, clearPages followed by savePage commit or roll back
     * together.
     */
    override fun runInTransaction(block: () -> Unit) {
        database.transaction {
            block()
        }
    }

    /**
     * Runs deleteAllCategories, the counterpart of the writes that insertCategories makes.
     */
    override fun deleteAllLearnings() {
        database.transaction {
            database.learningCategoryQueries.deleteAllCategories()
        }
    }

    // LearningRepository's names: the pages are the current learnings, the list the categories,
    // the learning the learner's summary and the list detail the mandatory learnings.
    override fun observePages(): Flow<LearningPageDetail?> = observeAllLearnings()
    override fun observeLearning(id: Long?): Flow<LearningDetail?> = observeCategories()
    override fun observeLearningList(): Flow<List<LearningListItem>> = observeLearnings()
    /**
     * Passing null selects rootCategories. firstOrNull gives the first root tree, or null when
     * there are no roots.
     */
    override fun observeListPages(): Flow<ListDetail?> = observeLearners(null).map { it.firstOrNull() }
    override fun observeSearch(title: String): Flow<List<LearningListItem>> = observeLearningsByTitle(title)
    override fun observeListSearch(title: String): Flow<List<ListDetail>> = observeCategoriesByTitle(title)
    override fun clearPages() = clearLearnings()
    /**
     * Appends after the stored maximum without clearing first, so replacing a page takes
     * clearPages then savePage, which runInTransaction can group.
     */
    override fun savePage(items: List<LearningListItem>) = insertLearnings(items)
    override fun clearList() = deleteAllLearnings()
    override fun saveList(items: List<ListDetail>) = insertCategories(items)
    override fun clearLearning() = clearCategories()
    override fun saveLearning(item: LearningDetail) = saveLearnerSummary(item)
    override fun clearListDetail() = clearSummaries()
    /**
     * replaceLearnings does not delete any rows first, so swapping the whole list means calling
     * clearListDetail before it.
     */
    override fun saveListDetail(item: List<LearningListItem>) = replaceLearnings(item)
}
