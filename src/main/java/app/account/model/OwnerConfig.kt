package app.account.model

import app.owner.db.AccountType
import app.owner.db.Customization

/**
 * The signed-in owner: the user's account and the organization (tenant) it belongs to. It is kept
 * as one row of the owner table, so every value of that row has a place here.
 */
data class OwnerConfig(
    val user: User,
    val tenant: Tenant,
) {

    /** The client the owner's calls go out as, keyed by the signed-in user. */
    val client: Client get() = Client(user.id)

    /** The organisation the owner acts in, as the post page's reactions name it. */
    val owner: Tenant get() = tenant

    data class Client(val key: String)

    /** Who the owner's search analytics events come from: the app's user agent and the SHA-256 of the e-mail address. */
    val context: Context
        get() = Context(app.network.buildUserAgent(), user.email?.let { email ->
            java.security.MessageDigest.getInstance("SHA-256").digest(email.trim().lowercase().toByteArray())
                .joinToString("") { "%02x".format(it) }
        })

    data class Context(val userAgent: String?, val emailHash: String?)

    data class User(
        val id: String,
        val type: AccountType?,
        val canAccessSA: Boolean,
        val email: String?,
        val isMobileNotificationEnabled: Boolean,
        /** A platform administrator, above the site and community administrators. */
        val isSuperAdmin: Boolean,
        val firstName: String?,
        val fullName: String?,
        val lastName: String?,
        val lang: String?,
        val profilePictureUrl: String?,
        val hasAcceptedTerms: Boolean,
        val socialNetworkAccessList: List<String>?,
        val isSiteAdmin: Boolean?,
        val isCommunityAdmin: Boolean?,
    )

    data class Tenant(
        val id: String,
        val defaultInstanceId: String?,
        val customization: Customization?,
        val features: List<String>?,
        val hasTermsAndConditions: Boolean,
        val mobileInstanceIds: List<String>?,
        val mobileSearchInstanceIds: List<String>?,
        val name: String,
        val slug: String?,
        val socialNetworkCapabilities: List<String>?,
        val socialNetworkSettings: List<String>?,
        val websiteUrls: List<String>?,
        val availableLangs: List<String>?,
        /** The base url of the organization's cell, the regional host its API calls go to. */
        val cellUrl: String?,
        val defaultHosts: List<String>?,
        val hosts: List<String>?,
        /** The ids of the organisation's people the feed shows posts of; null: everyone's. */
        val members: List<String>? = null,
    )
}
