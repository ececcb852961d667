package taglist

import components.ComposerFlags

/** A tag as a post shows it: its title, and what a tap on it does (nothing if null). */
data class TagItem(val title: ComposerFlags, val click: (() -> Unit)?)
