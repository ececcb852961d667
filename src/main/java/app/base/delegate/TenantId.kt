package app.base.delegate

/**
 * The id of an organisation (a tenant of the backend).
 */
data class TenantId(val value: String)
