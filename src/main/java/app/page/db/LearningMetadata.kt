package app.page.db

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One labelled value shown with a page, such as its author or reading time.
 */
@Serializable
@SerialName("com.calvinor.page.db.LearningMetadata")
data class LearningMetadata(
    val label: String,
    val value: String,
)
