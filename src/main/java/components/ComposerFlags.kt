package components

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * A text a component shows: a string resource, or a text already made.
 */
sealed class ComposerFlags {
    data class Resource(@StringRes val id: Int) : ComposerFlags()

    data class Text(val text: String) : ComposerFlags()

    @Composable
    fun resolve(): String = when (this) {
        is Resource -> stringResource(id)
        is Text -> text
    }

    companion object {
        fun fromResource(@StringRes id: Int): ComposerFlags = Resource(id)

        fun of(@StringRes id: Int): ComposerFlags = Resource(id)

        fun fromText(text: String): ComposerFlags = Text(text)

        fun of(text: String): ComposerFlags = Text(text)
    }
}
