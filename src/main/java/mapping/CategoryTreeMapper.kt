package mapping

import app.db.learning.LearningCategory
import model.CategoryModel
import model.Code
import model.LearningModel
import textmapping.toModel

/** A stored category row, with its sub-categories and learnings, as the app's model. */
object CategoryTreeMapper {
    fun toModel(category: LearningCategory, children: List<CategoryModel>, learnings: List<LearningModel>): CategoryModel =
        CategoryModel(
            code = Code(category.code),
            name = category.id,
            parent = category.parentId?.let(::Code),
            title = category.title.toModel(),
            image = category.image?.url,
            learnings = learnings,
            children = children,
        )
}
