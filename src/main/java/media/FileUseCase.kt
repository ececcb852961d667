package media

/**
 * Downloads the files attached to posts and comments. The post page takes it but has no call of it yet.
 */
class FileUseCase
