package app.content

/**
 * Where a media file of an event is kept: in the organisation's media library (HAUSSMANN), on a
 * drive, on a OneDrive, or on the device.
 */
enum class MediaType {
    HAUSSMANN,
    DRIVE,
    LOCAL,
    ONEDRIVE,
}
