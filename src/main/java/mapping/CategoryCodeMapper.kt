package mapping

import app.db.learning.LearningCategoryLink
import model.CategoryRefModel
import model.Code

/** The stored category links of a learning as its category references. */
object CategoryCodeMapper {
    fun toModel(links: List<LearningCategoryLink>): List<CategoryRefModel> =
        links.map { CategoryRefModel(it.learningId, Code(it.categoryCode)) }
}
