package com.calvinor.android.features.community.data.model

/** Where a stored document is kept. */
enum class DbDocumentProviderType {
    GOOGLE_DRIVE,
    LUM_DRIVE,
    MEDIA,
    MICROSOFT_ONE_DRIVE,
}
