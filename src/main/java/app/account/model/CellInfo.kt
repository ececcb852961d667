package app.account.model

/**
 * The stored credential of the signed-in organisation: its access token and the cell (regional
 * host) whose url the organisation's API calls go to.
 */
data class CellInfo(
    val organizationId: String,
    val organizationName: String,
    val token: String,
    val cellUrl: String,
)
