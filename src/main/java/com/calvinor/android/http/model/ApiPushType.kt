package com.calvinor.android.http.model

/**
 * The kinds of push the backend sends, by the name it gives them.
 */
enum class ApiPushType {
    NOTIFICATION,
    READ_NOTIFICATION,
    DELETE_NOTIFICATION;

    companion object {
        /** Null for a type this app doesn't know. */
        fun fromRaw(raw: String?): ApiPushType? = values().firstOrNull { it.name == raw }
    }
}
