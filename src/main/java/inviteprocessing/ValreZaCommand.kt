package inviteprocessing

/**
 * What the invitation is told: make an invitation, copy its link, or close.
 */
sealed class ValreZaCommand {
    data object CreateInvitation : ValreZaCommand()
    data object CopyLink : ValreZaCommand()
    data object Close : ValreZaCommand()
}
