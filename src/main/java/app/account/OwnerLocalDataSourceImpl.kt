/*
 * Mirrors the one stored owner row in a state flow. The flow is filled by a read when this object
 * is made, read again on refresh, and set by trigger after the table is rewritten. getState,
 * observeState, the LiveData and observeChanges all read that same flow. Two private mappers
 * convert a row to an OwnerConfig and back, field by field, so a change to either type needs both
 * mappers changed.
 */
package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.account.model.OwnerConfig
import app.db.database.Database
import app.owner.db.Owner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop

/**
 * Keeps the signed-in owner as the one row of the content database's owner table. The row is read
 * when this is made and again on refresh; trigger writes it, and a null owner empties the table.
 */
class OwnerLocalDataSourceImpl(
    database: Database,
) : AccountScreen {

    private val ownerQueries = database.ownerQueries

    /**
     * The first value comes from a synchronous database read, so making this object queries the
     * database on the calling thread.
     */
    private val state = MutableStateFlow(read())

    override fun observeState(): Flow<OwnerConfig?> = state

    /**
     * asLiveData makes a new LiveData on each call, and that LiveData collects the state flow only
     * while it has active observers.
     */
    override fun stateLiveData(): LiveData<OwnerConfig?> = state.asLiveData()

    /**
     * Picks up a row written by code other than trigger. A state flow emits only a value unequal
     * to its current one, so re-reading an equal row notifies no one.
     */
    override fun refresh() {
        state.value = read()
    }

    override fun trigger(ownerConfig: OwnerConfig?) {
        // The owner replaces whichever row was there, even one with another account id.
        ownerQueries.transaction {
            // Deleting first keeps the table to at most one row, which read relies on because
            // executeAsOneOrNull throws when a query returns several rows.
            ownerQueries.deleteAll()
            // With a null owner the table stays empty, and read turns that back into null.
            if (ownerConfig != null) {
                ownerQueries.insert(ownerConfig.toRow())
            }
        }
        // The flow is set only after the transaction, so collectors never see an owner that is not
        // yet stored. If the transaction throws, the flow keeps its old value.
        state.value = ownerConfig
    }

    override fun getState(): OwnerConfig? = state.value

    /**
     * Only the owners stored after collection starts, not the current one.
     */
    override fun observeChanges(): Flow<OwnerConfig?> = state.drop(1)

    /**
     * An empty table gives null, meaning no owner is signed in.
     */
    private fun read(): OwnerConfig? = ownerQueries.selectAll().executeAsOneOrNull()?.toOwnerConfig()
}

/**
 * The account columns and the two admin-permission columns fill User, and the organization columns
 * fill Tenant. Tenant's members is not set here, so it takes its default of null.
 */
private fun Owner.toOwnerConfig() = OwnerConfig(
    user = OwnerConfig.User(
        id = accountId,
        type = accountType,
        canAccessSA = accountCanAccessSA,
        email = accountEmail,
        isMobileNotificationEnabled = accountIsMobileNotificationEnabled,
        isSuperAdmin = accountIsSuperAdmin,
        firstName = accountFirstName,
        fullName = accountFullName,
        lastName = accountLastName,
        lang = accountLang,
        profilePictureUrl = accountProfilePictureUrl,
        hasAcceptedTerms = accountHasAcceptedTerms,
        socialNetworkAccessList = accountSocialNetworkAccessList,
        isSiteAdmin = adminPermissionsIsSiteAdmin,
        isCommunityAdmin = adminPermissionsIsCommunityAdmin,
    ),
    tenant = OwnerConfig.Tenant(
        id = organizationId,
        defaultInstanceId = organizationDefaultInstanceId,
        customization = organizationCustomization,
        features = organizationFeatures,
        hasTermsAndConditions = organizationHasTermsAndConditions,
        mobileInstanceIds = organizationMobileInstanceIds,
        mobileSearchInstanceIds = organizationMobileSearchInstanceIds,
        name = organizationName,
        slug = organizationSlug,
        socialNetworkCapabilities = organizationSocialNetworkCapabilities,
        socialNetworkSettings = organizationSocialNetworkSettings,
        websiteUrls = organizationWebsiteUrls,
        availableLangs = organizationAvailableLangs,
        cellUrl = organizationCellUrl,
        defaultHosts = organizationDefaultHosts,
        hosts = organizationHosts,
    ),
)

/**
 * The inverse of toOwnerConfig: each column takes the field that toOwnerConfig reads it into, so a
 * new column has to be added in both places.
 */
private fun OwnerConfig.toRow() = Owner(
    accountId = user.id,
    accountType = user.type,
    accountCanAccessSA = user.canAccessSA,
    accountEmail = user.email,
    accountIsMobileNotificationEnabled = user.isMobileNotificationEnabled,
    accountIsSuperAdmin = user.isSuperAdmin,
    accountFirstName = user.firstName,
    accountFullName = user.fullName,
    accountLastName = user.lastName,
    accountLang = user.lang,
    accountProfilePictureUrl = user.profilePictureUrl,
    accountHasAcceptedTerms = user.hasAcceptedTerms,
    accountSocialNetworkAccessList = user.socialNetworkAccessList,
    organizationId = tenant.id,
    organizationDefaultInstanceId = tenant.defaultInstanceId,
    organizationCustomization = tenant.customization,
    organizationFeatures = tenant.features,
    organizationHasTermsAndConditions = tenant.hasTermsAndConditions,
    organizationMobileInstanceIds = tenant.mobileInstanceIds,
    organizationMobileSearchInstanceIds = tenant.mobileSearchInstanceIds,
    organizationName = tenant.name,
    organizationSlug = tenant.slug,
    organizationSocialNetworkCapabilities = tenant.socialNetworkCapabilities,
    organizationSocialNetworkSettings = tenant.socialNetworkSettings,
    organizationWebsiteUrls = tenant.websiteUrls,
    organizationAvailableLangs = tenant.availableLangs,
    organizationCellUrl = tenant.cellUrl,
    organizationDefaultHosts = tenant.defaultHosts,
    organizationHosts = tenant.hosts,
    adminPermissionsIsSiteAdmin = user.isSiteAdmin,
    adminPermissionsIsCommunityAdmin = user.isCommunityAdmin,
)
