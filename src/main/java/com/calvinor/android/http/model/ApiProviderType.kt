package com.calvinor.android.http.model

/**
 * Where the backend keeps a document, as its replies and paths name it.
 */
enum class ApiProviderType {
    GOOGLE_DRIVE,
    LUM_DRIVE,
    MEDIA,
    MICROSOFT_ONE_DRIVE,
    ;

    /** The name as it goes in a resource path. */
    fun toRaw(): String = name
}
