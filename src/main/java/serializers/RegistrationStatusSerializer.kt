package serializers

import app.remote.ApiResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * An event registration's status as the backend writes it; a status this app doesn't know reads
 * as UNKNOWN.
 */
object RegistrationStatusSerializer : KSerializer<ApiResult> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("serializers.RegistrationStatus", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: ApiResult) = encoder.encodeString(value.name)

    override fun deserialize(decoder: Decoder): ApiResult {
        val name = decoder.decodeString()
        return ApiResult.entries.firstOrNull { it.name == name } ?: ApiResult.UNKNOWN
    }
}
