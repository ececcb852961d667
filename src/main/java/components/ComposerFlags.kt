/*
 * Describes a text without resolving it, so it can be kept in state and turned into a string only
 * where it is shown. resolve does this inside composition, and the Context extension in
 * ComposerFlagsText does it outside; both switch on the same four cases. The companion builders
 * overlap: fromResource, of(Int) and resource all make Resource, and fromText, of(String) and text
 * all make Text.
 */
package components

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

/**
 * A text a component shows: a string resource, or a text already made.
 */
sealed class ComposerFlags {
    data class Resource(@StringRes val id: Int) : ComposerFlags()

    data class Text(val text: String) : ComposerFlags()

    /** A string resource filled with [args]. */
    data class Formatted(@StringRes val id: Int, val args: List<Any>) : ComposerFlags()

    /** A plural resource, its form chosen by [count], filled with [args]. */
    data class Plural(@PluralsRes val id: Int, val count: Int, val args: List<Any>) : ComposerFlags()

    /**
     * Must run inside a composable. The args are spread as varargs in list order, so they must
     * match the resource's placeholders.
     */
    @Composable
    fun resolve(): String = when (this) {
        is Resource -> stringResource(id)
        is Text -> text
        is Formatted -> stringResource(id, *args.toTypedArray())
        is Plural -> pluralStringResource(id, count, *args.toTypedArray())
    }

    companion object {
        fun fromResource(@StringRes id: Int): ComposerFlags = Resource(id)

        fun of(@StringRes id: Int): ComposerFlags = Resource(id)

        fun fromText(text: String): ComposerFlags = Text(text)

        fun of(text: String): ComposerFlags = Text(text)

        fun text(text: String): ComposerFlags = Text(text)

        fun resource(@StringRes id: Int): ComposerFlags = Resource(id)

        /**
         * The vararg array is copied into a list so that two equal texts compare equal, rather
         * than by array identity.
         */
        fun formatted(@StringRes id: Int, vararg args: Any): ComposerFlags = Formatted(id, args.toList())

        fun plural(@PluralsRes id: Int, count: Int, vararg args: Any): ComposerFlags = Plural(id, count, args.toList())
    }
}
