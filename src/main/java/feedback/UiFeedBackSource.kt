package feedback

/**
 * Names the screen that user feedback is sent from.
 */
class UiFeedBackSource(val name: String)
