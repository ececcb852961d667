/*
 * Builds a LearningModel from a stored Learning row and its already-mapped category references. It
 * wraps the id in a Code and turns the texts and kind into the model's through the imported
 * toModel extensions.
 */
package mapping

import app.db.learning.Learning
import kindmapping.toModel
import model.CategoryRefModel
import model.Code
import model.LearningModel
import textmapping.toModel

/** A stored learning row, with its category references, as the app's model. */
object LearningMapper {
    /**
     * The subtitle, image and additional data are null when the row lacks them. isDone is read
     * from isRecommended and learnerId from progress.
     */
    fun toModel(learning: Learning, learningCodes: List<CategoryRefModel>): LearningModel = LearningModel(
        code = Code(learning.id),
        title = learning.title.toModel(),
        subtitle = learning.mainCategoryTitle?.toModel(),
        image = learning.image?.url,
        kind = learning.objectType.toModel(),
        additionalData = learning.url?.toModel(),
        dueDate = learning.dueDate,
        isDone = learning.isRecommended,
        learnerId = learning.progress,
        categoryRefs = learningCodes,
    )
}
