package model

import datetime.DueDate

/** The code a learning or a category is known by. */
data class Code(val value: String)

/** What a learning is: a path of trainings, one course, or a quiz that recommends some. */
enum class LearningKind { PATH, COURSE, QUIZ }

/** A learning as the app keeps it: its texts, picture, kind, due date and the categories it is in. */
data class LearningModel(
    val code: Code,
    val title: String,
    val subtitle: String?,
    val image: String?,
    val kind: LearningKind,
    val additionalData: String?,
    val dueDate: DueDate?,
    val isDone: Boolean,
    val learnerId: Long?,
    val categoryRefs: List<CategoryRefModel>,
)

/** Links a learning to the category of [categoryCode]. */
data class CategoryRefModel(val learningId: String, val categoryCode: Code)

/** A category of learnings, under its [parent] (none for a root), with its learnings and sub-categories. */
data class CategoryModel(
    val code: Code,
    val name: String,
    val parent: Code?,
    val title: String,
    val image: String?,
    val learnings: List<LearningModel>,
    val children: List<CategoryModel>,
)

/** The learner's totals: points, time spent and completed trainings. */
data class LearnerSummaryModel(val points: Long, val time: Long, val completedTrainings: Long)
