package app.pane

/**
 * The pane a space's tab shows in.
 */
class PaneState
