package events

import app.space.state.Action

/** Sent once a request of the space screen has gone through its store. */
data object Ack : Action
