package reaction

/**
 * Adds an emoji reaction to a post or comment, or takes it back. The post page takes it but has no call of it yet.
 */
class AddReaction
