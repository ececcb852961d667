package app.documents

/**
 * Where uploaded files are kept: the provider and the drive of it.
 */
data class SecuredRepository(
    val providerType: DomainProviderType,
    val driveId: String,
)
