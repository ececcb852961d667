package com.calvinor.android.http.model

/** The kinds of content page, as the backend names them. */
enum class ApiContentType {
    ARTICLE, VIDEO;

    companion object {
        @JvmField val TO_RAW: (ApiContentType) -> String = { it.name }
    }
}
