/*
 * Converts approval state between the API Membership wrapper and the domain Approval by mapping
 * the four status values one to one in each direction. Both directions are total and never return
 * null, so an approval always survives a round trip.
 */
package app.mapper2

import app.content.Membership
import app.content.ApiApprovalStatus
import app.domain.Approval
import app.domain.ApprovalStatus

// bidirectional mapping Membership <-> Approval
fun Membership.toDomainApproval(): Approval =
    Approval(status.toDomainApprovalStatus())

// bidirectional mapping ApiApprovalStatus <-> ApprovalStatus
fun ApiApprovalStatus.toDomainApprovalStatus(): ApprovalStatus = when (this) {
    ApiApprovalStatus.NONE -> ApprovalStatus.NONE
    ApiApprovalStatus.PENDING -> ApprovalStatus.PENDING
    ApiApprovalStatus.ACCEPTED -> ApprovalStatus.ACCEPTED
    ApiApprovalStatus.REJECTED -> ApprovalStatus.REJECTED
}

fun Approval.toApiApproval(): Membership =
    Membership(status.toApiApprovalStatus())

fun ApprovalStatus.toApiApprovalStatus(): ApiApprovalStatus = when (this) {
    ApprovalStatus.NONE -> ApiApprovalStatus.NONE
    ApprovalStatus.PENDING -> ApiApprovalStatus.PENDING
    ApprovalStatus.ACCEPTED -> ApiApprovalStatus.ACCEPTED
    ApprovalStatus.REJECTED -> ApiApprovalStatus.REJECTED
}
