package microapp

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** The body of a micro-app run: the [signal] sent to the micro-app, with its [context]. */
@Serializable
data class RunRequestBody(
    val context: RunContext,
    val signal: String,
)

/** What a run carries: the micro-app's [payload], and where the backend reports the run's end. */
@Serializable
data class RunContext(
    @Serializable(with = PayloadSerializer::class)
    val payload: Map<String, Any?>,
    val callbackUrl: String?,
)

/** Writes a payload of JSON-like values (strings, numbers, booleans, lists, maps, null) as JSON. */
internal object PayloadSerializer : KSerializer<Map<String, Any?>> {
    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Map<String, Any?>) =
        encoder.encodeSerializableValue(JsonObject.serializer(), toJson(value) as JsonObject)

    override fun deserialize(decoder: Decoder): Map<String, Any?> =
        fromJson(decoder.decodeSerializableValue(JsonObject.serializer())) as Map<String, Any?>

    private fun toJson(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is String -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Map<*, *> -> JsonObject(value.entries.associate { (key, item) -> key.toString() to toJson(item) })
        is Iterable<*> -> JsonArray(value.map { toJson(it) })
        else -> JsonPrimitive(value.toString())
    }

    private fun fromJson(element: JsonElement): Any? = when (element) {
        is JsonNull -> null
        is JsonObject -> element.mapValues { (_, item) -> fromJson(item) }
        is JsonArray -> element.map { fromJson(it) }
        is JsonPrimitive -> if (element.isString) element.content else
            element.content.toBooleanStrictOrNull() ?: element.content.toLongOrNull() ?: element.content.toDoubleOrNull()
    }
}
