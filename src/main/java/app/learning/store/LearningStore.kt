/*
 * Declares the on-device learning storage. Its observe methods return flows, and its replace,
 * insert, save and clear methods write the data. The second group of methods takes and returns the
 * aliases of app.learning, which name the same model types as the first group.
 */
package app.learning.store

import app.learning.LearningDetail
import app.learning.LearningListItem
import app.learning.LearningPageDetail
import app.learning.ListDetail
import kotlinx.coroutines.flow.Flow
import model.CategoryModel
import model.LearnerSummaryModel
import model.LearningModel

/**
 * The learning data kept on the device: the owner's current and mandatory learnings, the
 * categories and the learner's summary. LearningRepository reads and writes it under the names of
 * its pages and lists.
 */
interface LearningStore {
    /**
     * Each flow emits a learner summary, which may be null.
     */
    fun observeCategories(): Flow<LearnerSummaryModel?>
    /**
     * Takes a learner id that may be null and answers with a flow of category lists.
     */
    fun observeLearners(learnerId: Long?): Flow<List<CategoryModel>>
    fun observeCategoriesByTitle(title: String): Flow<List<CategoryModel>>
    fun observeLearnings(): Flow<List<LearningModel>>
    fun observeLearningsByTitle(title: String): Flow<List<LearningModel>>
    fun observeAllLearnings(): Flow<List<LearningModel>>
    fun replaceLearnings(learnings: List<LearningModel>)
    fun insertCategories(categories: List<CategoryModel>)
    fun saveLearnerSummary(learnerSummary: LearnerSummaryModel)
    fun insertLearnings(learnings: List<LearningModel>)
    fun clearLearnings()
    fun clearCategories()
    fun clearSummaries()
    fun runInTransaction(block: () -> Unit)
    fun deleteAllLearnings()

    /**
     * From here the aliases are used. LearningPageDetail is itself a List of LearningModel, so
     * savePage and saveListDetail both take lists of learnings.
     */
    fun observePages(): Flow<LearningPageDetail?>
    fun observeLearning(id: Long?): Flow<LearningDetail?>
    fun observeLearningList(): Flow<List<LearningListItem>>
    fun observeListPages(): Flow<ListDetail?>
    fun observeSearch(title: String): Flow<List<LearningListItem>>
    fun observeListSearch(title: String): Flow<List<ListDetail>>
    fun clearPages()
    fun savePage(items: List<LearningListItem>)
    fun clearList()
    fun saveList(items: List<ListDetail>)
    fun clearLearning()
    fun saveLearning(item: LearningDetail)
    fun clearListDetail()
    fun saveListDetail(item: List<LearningListItem>)
}
