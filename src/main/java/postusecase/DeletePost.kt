package postusecase

/**
 * Deletes a post. The post page takes it but has no call of it yet.
 */
class DeletePost
