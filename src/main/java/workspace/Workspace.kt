package workspace

/**
 * The organisation a screen's content is loaded from.
 */
interface Workspace {
    val organizationId: String
}
