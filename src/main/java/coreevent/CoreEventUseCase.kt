package coreevent

/**
 * The events (dates people attend) that posts link to. The post page takes it but has no call of it yet.
 */
class CoreEventUseCase
