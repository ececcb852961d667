package workspace

/**
 * The organisation a screen's content is loaded from.
 */
data class Workspace(val organizationId: String)
