package app.learning

import model.CategoryModel
import model.LearnerSummaryModel
import model.LearningModel

/** A learning of the owner's lists. */
typealias LearningListItem = LearningModel

/** The loaded pages of the owner's current learnings, in order. */
typealias LearningPageDetail = List<LearningModel>

/** The learner's details: their totals. */
typealias LearningDetail = LearnerSummaryModel

/** A category of learnings, with its learnings and sub-categories. */
typealias ListDetail = CategoryModel
