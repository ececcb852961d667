/*
 * Distinguishes an empty body, a null body and a byte-array body.
 */
package app.network

sealed class BodyContent {
    object EmptyBody : BodyContent()
    object NullBody : BodyContent()

    class ByteArrayBody(
        private val body: ByteArray
    ) : BodyContent()
}
