package event

/**
 * Attending an event that a post links to. The post page takes it but has no call of it yet.
 */
class EventUseCase
