package com.calvinor.android.features.community.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The drive folder linked to a community, stored as JSON.
 */
@Serializable
@SerialName("com.calvinor.android.features.community.data.model.DbDriveFolder")
data class DbDriveFolder(
    val id: String,
    val name: String? = null,
)
