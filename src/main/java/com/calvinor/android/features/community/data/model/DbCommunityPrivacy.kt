/*
 * A community's privacy level as stored.
 */
package com.calvinor.android.features.community.data.model

enum class DbCommunityPrivacy {
    READ_ONLY,
    OPEN,
    PRIVATE,
    SECRET,
}
