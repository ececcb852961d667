package components

import labels.Label

/** A state shown beside a post's title, good (an answered question) or not. */
sealed class Indicator {
    abstract val label: Label

    data class Positive(override val label: Label) : Indicator()
    data class Negative(override val label: Label) : Indicator()
}
