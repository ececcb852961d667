package loading

import workspace.Workspace

/**
 * A state that holds the workspace its content is loaded from, and whether it is the primary one.
 */
interface WorkspaceOwner {
    val workspace: Workspace?
    val primary: Boolean
}
