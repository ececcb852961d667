package workspace

import app.account.model.OwnerConfig

/**
 * The organisation a screen's content is loaded from: the organisation alone, or with the
 * signed-in owner's config, whose client and tenant the screen's calls are made with.
 */
sealed class Workspace {
    abstract val organizationId: String

    data class Organization(override val organizationId: String) : Workspace()

    data class WithOwnerConfig(val ownerConfig: OwnerConfig, override val organizationId: String) : Workspace()
}
