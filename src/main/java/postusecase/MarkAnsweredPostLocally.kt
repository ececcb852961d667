package postusecase

/**
 * Marks a question post as answered on the device, before the backend says so. The post page takes it but has no call of it yet.
 */
class MarkAnsweredPostLocally
