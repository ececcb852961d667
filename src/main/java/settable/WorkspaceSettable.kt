package settable

import workspace.Workspace

/**
 * A state that can be given the workspace its content comes from.
 */
interface WorkspaceSettable {
    fun withWorkspace(workspace: Workspace?): WorkspaceSettable
}
