package com.calvinor.android.database.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A text in several languages, keyed by language code, stored as JSON.
 */
@Serializable
@SerialName("com.calvinor.android.database.model.DbLocalizedString")
data class DbLocalizedString(
    val translations: Map<String, String>,
)
