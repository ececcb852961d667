package app.resources

/** Plural resources by their names: [resources.Plurals]. */
typealias Plurals = resources.Plurals
