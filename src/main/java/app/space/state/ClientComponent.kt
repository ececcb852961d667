package app.space.state

/**
 * A part of a space screen's state that the screen's store holds.
 */
interface ClientComponent : Action
