package ui

/** A text a component shows: [components.ComposerFlags]. */
typealias ComposerFlags = components.ComposerFlags
