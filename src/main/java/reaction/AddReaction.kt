package reaction

/**
 * The post page's name for adding an emoji reaction to a post or comment, or taking it back.
 */
typealias AddReaction = reactions.AddReactionUseCase
