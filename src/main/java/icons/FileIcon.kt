package icons

/** The icon of a file's kind: its [files.FileType]. */
typealias FileIcon = files.FileType
