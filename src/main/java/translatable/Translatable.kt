package translatable

import app.translator.Translator

/** A text to translate, plain or HTML. */
data class Translatable(val text: String, val format: Translator.Format)
