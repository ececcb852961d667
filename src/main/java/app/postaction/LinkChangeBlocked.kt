package app.postaction

/** The page was started again for another organisation than the one its reactions were set for: it stops there. */
data object LinkChangeBlocked : Action
