package postusecase

/**
 * Pins a post to the top of its community, or unpins it. The post page takes it but has no call of it yet.
 */
class PinPost
