package workspace

import app.account.model.OwnerConfig

/**
 * A screen's workspace: an organisation alone, or with the signed-in owner who works in it.
 */
sealed class WorkspaceState : Workspace {

    data class Organization(override val organizationId: String) : WorkspaceState()

    data class Active(val activeOwner: OwnerConfig, override val organizationId: String) : WorkspaceState()
}
