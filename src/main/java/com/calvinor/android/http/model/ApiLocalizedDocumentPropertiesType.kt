package com.calvinor.android.http.model

/**
 * The kind of drive entry a document is, as the backend names it.
 */
enum class ApiLocalizedDocumentPropertiesType {
    GOOGLE_DRIVE_FILE,
    GOOGLE_DRIVE_FOLDER,
    GOOGLE_DRIVE_TEAMDRIVE,
    LUM_DRIVE_FILE,
    LUM_DRIVE_FOLDER,
    MICROSOFT_ONE_DRIVE_DRIVE,
    MICROSOFT_ONE_DRIVE_FILE,
    MICROSOFT_ONE_DRIVE_FOLDER,
    MICROSOFT_ONE_DRIVE_SITE,
}
