package reaction

/**
 * The emoji reactions a person can leave in the organisation. The post page takes it but has no call of it yet.
 */
class GetAvailableReactions
