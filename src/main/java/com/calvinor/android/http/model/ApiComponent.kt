package com.calvinor.android.http.model

/**
 * The parts a content page is built of, as the backend names them.
 */
object ApiComponent {

    /** A widget's kind, as its `type` gives it. */
    enum class WidgetType {
        LINK_LIST,
        IFRAME,
        USER_LIST,
        MANDATORY_READ,
        IMAGE_GALLERY,
        FILE_LIST,
        PLAY,
        VIDEO,
        ;

        /** The name as the backend's replies give it. */
        fun toRaw(): String = name
    }
}
