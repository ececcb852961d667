package app.space.model

import app.domain.ApprovalStatus

/**
 * The user's membership of a space.
 */
enum class ProviderUriMapper {
    NONE,
    MEMBER,
    PENDING,
    ;

    /** The membership once the person's request to join stands at [status]. */
    fun withStatus(status: ApprovalStatus): ProviderUriMapper = when (status) {
        ApprovalStatus.ACCEPTED -> MEMBER
        ApprovalStatus.PENDING -> PENDING
        else -> NONE
    }
}
