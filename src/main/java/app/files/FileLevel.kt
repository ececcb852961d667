package app.files

/** Whether a content item's file opens in the app or outside it. */
enum class FileLevel { NONE, INTERNAL, EXTERNAL }
