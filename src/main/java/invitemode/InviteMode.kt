package invitemode

/**
 * How a colleague is invited: by the invitation's link, or by its QR code shown to scan.
 */
enum class InviteMode {
    LINK,
    QR_CODE,
}
