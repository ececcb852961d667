package app.learning.store

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import db.Database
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
import storage.common.LearningType
import textmapping.toStorage

/**
 * Store backed by the generated Database queries. The observe functions re-emit when their
 * observed query changes, and the mapping of rows to models runs on computationContext, which
 * defaults to Dispatchers.Default.
 */
class DatabaseLearningStore(
    private val database: Database,
    private val computationContext: CoroutineContext = Dispatchers.Default,
) : LearningStore {

    /**
     * An empty summary table yields null, which mapNotNull drops, so the flow stays silent instead
     * of emitting null even though the type allows it.
     */
    override fun observeCategories(): Flow<LearnerSummaryModel?> {
        return database.learnerSummaryQueries()
            .selectSummary()
            .asFlow()
            .mapToOneOrNull(computationContext)
            .mapNotNull { summary ->
                summary?.let(LearnerSummaryMapper::toModel)
            }
            .flowOn(computationContext)
    }

    /**
     * A null learnerId selects all root categories, while a non-null one uses the query limited by
     * that learner.
     */
    override fun observeLearners(learnerId: Long?): Flow<List<CategoryModel>> {
        val query = when {
            learnerId != null -> database.learningCategoryQueries().rootCategoriesWithLimit(learnerId)
            else -> database.learningCategoryQueries().rootCategories()
        }

        return query.asFlow().mapToList(computationContext)
            .map(::mapLearnings)
            .flowOn(computationContext)
    }

    override fun observeCategoriesByTitle(title: String): Flow<List<CategoryModel>> {
        return database.learningCategoryQueries()
            .searchCategories(title)
            .asFlow()
            .mapToList(computationContext)
            .map(::mapLearnings)
            .flowOn(computationContext)
    }

    /**
     * Only the learning query is observed. The category-code lookups are one-shot reads repeated
     * on each emission, one per learning.
     */
    override fun observeLearnings(): Flow<List<LearningModel>> {
        return database.learningQueries().selectMandatoryLearning()
            .asFlow()
            .mapToList(computationContext)
            .map { learnings ->
                learnings.map { learning ->
                    LearningMapper.toModel(
                        learning = learning,
                        learningCodes = CategoryCodeMapper.toModel(
                            database.learningCategoryCodeQueries()
                                .selectByLearningId(learning.id)
                                .executeAsList(),
                        ),
                    )
                }
            }
            .flowOn(computationContext)
    }

    override fun observeLearningsByTitle(title: String): Flow<List<LearningModel>> {
        return database.learningQueries().selectLearningByTitle(title)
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
    }

    /**
     * Same shape as observeLearnings, over the current-learning query instead of the mandatory
     * one.
     */
    override fun observeAllLearnings(): Flow<List<LearningModel>> {
        return database.learningQueries().selectCurrentLearning()
            .asFlow()
            .mapToList(computationContext)
            .map { learnings ->
                learnings.map { learning ->
                    LearningMapper.toModel(
                        learning = learning,
                        learningCodes = CategoryCodeMapper.toModel(
                            database.learningCategoryCodeQueries()
                                .selectByLearningId(learning.id)
                                .executeAsList(),
                        ),
                    )
                }
            }
            .flowOn(computationContext)
    }

    /**
     * Builds each category's subtree recursively: children are fetched by parent id and mapped
     * through this same function, and recursion stops at categories with no children. Every
     * category costs one query for children and one for learnings, plus one code lookup per
     * learning, all blocking, so callers run it inside a flow mapped on computationContext.
     */
    private fun mapLearnings(summaries: List<LearningCategory>): List<CategoryModel> {
        return summaries.map { categoryTable ->
            val childrenSummaries = database.learningCategoryQueries()
                .childCategories(categoryTable.id)
                .executeAsList()
                .flatMap { summary -> mapLearnings(listOf(summary)) }

            val learnings = database.learningQueries()
                .selectByCategoryCode(categoryTable.code)
                .executeAsList()
                .map { learning ->
                    LearningMapper.toModel(
                        learning = learning,
                        learningCodes = CategoryCodeMapper.toModel(
                            database.learningCategoryCodeQueries()
                                .selectByLearningId(learning.id)
                                .executeAsList(),
                        ),
                    )
                }

            CategoryTreeMapper.toModel(categoryTable, childrenSummaries, learnings)
        }
    }

    /**
     * Loads the category references stored for one learning id, or an empty list if it has none.
     */
    private fun getLearningsByTitle(learningId: String): List<CategoryRefModel> =
        CategoryCodeMapper.toModel(
            database.learningCategoryCodeQueries().selectByLearningId(learningId).executeAsList(),
        )

    /**
     * All rows and orders are written in one transaction, so a failure part-way leaves none of
     * this batch stored. With a stored max order of 7 and three learnings, the rows get order
     * indexes 7, 8 and 9.
     */
    override fun replaceLearnings(learnings: List<LearningModel>) {
        database.transaction {
            // New rows are ordered after the highest order already stored
            val baseOrder = database.learningTableQueries().selectMaxOrder().executeAsOne()

            learnings.forEachIndexed { index, learning ->
                database.learningQueries().saveLearningWithDueDate(
                    type = LearningType.LEARNING,
                    learningCode = learning.code.value,
                    titleH = learning.title.toStorage(),
                    subtitleTd = learning.subtitle?.toStorage(),
                    sourceLink = learning.image?.toLearningImage(),
                    learningObjectType = learning.kind.toStorage(),
                    learningAdditionalData = learning.additionalData?.toStorage(),
                    dueDate = learning.dueDate,
                    isDone = learning.isDone,
                    learnerId = learning.learnerId,
                )

                learning.categoryRefs.forEach { category ->
                    database.learningCategoryCodeQueries().insert(
                        learningId = category.learningId,
                        categoryCode = category.categoryCode.value,
                    )
                }

                database.learningTableQueries().insertOrder(
                    learningId = learning.code.value,
                    orderIndex = baseOrder + index.toLong(),
                )
            }
        }
    }

    override fun insertCategories(categories: List<CategoryModel>) {
        // nativeIndex is the position among siblings and restarts at 0 for each children list,
        // since the recursive call indexes that list on its own. With roots A and B, and A having
        // children C and D, A=0, B=1, C=0, D=1.
        categories.forEachIndexed { index, category ->
            database.learningCategoryQueries().insertCategory(
                code = category.code.value,
                categoryName = category.name,
                parentCategoryCode = category.parent?.value,
                titleH = category.title.toStorage(),
                sourceLink = category.image?.toLearningImage(),
                nativeIndex = index,
            )

            category.learnings.forEach { learning ->
                database.learningQueries().saveLearningBasic(
                    type = LearningType.LEARNING,
                    learningCode = learning.code.value,
                    titleH = learning.title.toStorage(),
                    subtitleTd = learning.subtitle?.toStorage(),
                    sourceLink = learning.image?.toLearningImage(),
                    learningObjectType = learning.kind.toStorage(),
                    learningAdditionalData = learning.additionalData?.toStorage(),
                    dueDate = learning.dueDate,
                )

                learning.categoryRefs.forEach { categoryRef ->
                    database.learningCategoryCodeQueries().insert(
                        learningId = categoryRef.learningId,
                        categoryCode = categoryRef.categoryCode.value,
                    )
                }
            }

            // Children are inserted after their parent row, so the parent code is stored before
            // any child refers to it.
            insertCategories(category.children)
        }
    }

    override fun saveLearnerSummary(learnerSummary: LearnerSummaryModel) {
        database.transaction {
            database.learnerSummaryQueries().insertSummary(
                votingRights = learnerSummary.votingRights,
                activityLevel = learnerSummary.activityLevel,
                agreedClauseCode = learnerSummary.agreedClauseCode,
            )
        }
    }

    /**
     * Same pattern as replaceLearnings, but orders go to the summary table. With a max of 4 and
     * two learnings, the indexes are 4 and 5.
     */
    override fun insertLearnings(learnings: List<LearningModel>) {
        database.transaction {
            // New rows are ordered after the highest order already stored
            val baseOrder = database.summaryTableQueries().selectMaxOrder().executeAsOne()

            learnings.forEachIndexed { index, learning ->
                database.learningQueries().saveLearning(
                    type = LearningType.LEARNING,
                    learningCode = learning.code.value,
                    titleH = learning.title.toStorage(),
                    subtitleTd = learning.subtitle?.toStorage(),
                    sourceLink = learning.image?.toLearningImage(),
                    learningObjectType = learning.kind.toStorage(),
                    learningAdditionalData = learning.additionalData?.toStorage(),
                    dueDate = learning.dueDate,
                    isDone = learning.isDone,
                    learnerId = learning.learnerId,
                )

                learning.categoryRefs.forEach { category ->
                    database.learningCategoryCodeQueries().insert(
                        learningId = category.learningId,
                        categoryCode = category.categoryCode.value,
                    )
                }

                database.summaryTableQueries().insertOrder(
                    learningId = learning.code.value,
                    orderIndex = baseOrder + index.toLong(),
                )
            }
        }
    }

    override fun clearLearnings() {
        database.transaction {
            database.summaryTableQueries().deleteAll()
        }
    }

    override fun clearCategories() {
        database.transaction {
            database.learnerSummaryQueries().deleteAll()
        }
    }

    override fun clearSummaries() {
        database.transaction {
            database.learningTableQueries().deleteAll()
        }
    }

    /**
     * Everything block does runs in one database transaction, and an exception thrown from it
     * rolls all of it back.
     */
    override fun runInTransaction(block: () -> Unit) {
        database.transaction {
            block()
        }
    }

    override fun deleteAllLearnings() {
        database.transaction {
            database.learningCategoryQueries().deleteAll()
        }
    }
}
