package com.calvinor.android.features.community.data.model

/**
 * Whether a community is shown as a community or as a space.
 */
enum class DbRenderingType {
    COMMUNITY,
    SPACE,
}
