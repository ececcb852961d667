package translation

/**
 * Translates a post or comment into the reader's language. The post page takes it but has no call of it yet.
 */
class Translate
