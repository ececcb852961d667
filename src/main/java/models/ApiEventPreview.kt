/*
 * Models an event preview as a read-only set of 21 nullable properties and converts it to and from
 * any kotlinx.serialization format through the nested ApiEventPreviewSerializer object. Encoding
 * runs serialize, then serializeValue, which opens a structure and lets the companion's writeSelf
 * emit each property by index. Decoding runs deserialize, which reads elements by index into
 * locals, records each one seen in a bit mask and passes everything to the only constructor. The
 * descriptor, writeSelf, deserialize, childSerializers() and the constructor's bit tests all share
 * one index order, from 0 (id) to 20 (capacity), so a property that is added or moved must change
 * in each of them. equals, hashCode and toString cover all 21 properties, private ones included.
 */
@file:Suppress("DEPRECATION_ERROR", "UNCHECKED_CAST")

package models

import app.remote.ApiResult
import app.remote.Link
import app.remote.Subscriptions
import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.SerializationConstructorMarker

/**
 * The with argument binds this class to the nested serializer object. The opt-in is needed because
 * that object implements GeneratedSerializer, which is marked as internal serialization API.
 */
@OptIn(InternalSerializationApi::class)
@Serializable(with = ApiEventPreview.ApiEventPreviewSerializer::class)
class ApiEventPreview {

    /**
     * Every property is a nullable val set only by the constructor below, so an instance never
     * changes after it is built, and a property missing from the input stays null. Private ones
     * such as isUserRegistered and community are still written, read, compared and printed like
     * the public ones.
     */
    val id: String?
    val title: String?
    val description: String?
    val image: String?
    val croppedImageUrl: String?
    private val isUserRegistered: Boolean?
    val registrationStatus: ApiResult?
    val hasRegistrationEnabled: Boolean?
    val site: Link?
    private val community: Community?
    val startsAt: Instant?
    private val location: String?
    val externalUrl: String?
    private val externalUrlLabel: ExternalUrlLabel?
    private val focalPoint: MediaUrlBuilder?
    val organizers: kotlin.collections.List<Organizer>?
    private val commentCount: Int?
    private val reactionCounts: Subscriptions?
    private val hasGuests: Boolean?
    val hasLimitedCapacity: Boolean?
    val capacity: Int?

    companion object {
        // serializer(), returning ApiEventPreviewSerializer, is made by the plugin from @Serializable(with).

        private val childSerializers: Array<KSerializer<*>?> =
            kotlin.arrayOf(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                ListSerializer(Organizer.serializer()),
                null,
                null,
                null,
                null,
                null,
            )

        // Exposes the companion's array, which holds a serializer only at index 15 (organizers)
        // and null everywhere else. writeSelf, deserialize and childSerializers() all read slot 15
        // from it, so the one ListSerializer built here is reused instead of a new one per call.
        // Its slots must stay aligned with the descriptor's element indices.
        @JvmStatic
        fun getChildSerializers(): Array<KSerializer<*>?> = childSerializers

        // Writes a property when it is non-null or when the format asks for default values too.
        @JvmStatic
        fun writeSelf(self: ApiEventPreview, output: CompositeEncoder, serialDesc: SerialDescriptor): Unit {
            // This local shadows the companion field of the same name. Only slot 15 is read below;
            // every other property names its serializer directly.
            val childSerializers: Array<KSerializer<*>?> = ApiEventPreview.childSerializers
            // Example: for a format that does not ask for defaults, take an instance whose only
            // non-null property is title. Every test except the one for index 1 fails, so only
            // title is written, and on decoding the other 20 are absent and rebuilt as the same
            // nulls.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.id != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), self.id)
            }
            // When title is null and the format does ask for defaults, the null itself is written,
            // for example as a title key with a null value in JSON, and it reads back as null.
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.title != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, String.serializer(), self.title)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.description != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, String.serializer(), self.description)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.image != null) {
                output.encodeNullableSerializableElement(serialDesc, 3, String.serializer(), self.image)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 4) || self.croppedImageUrl != null) {
                output.encodeNullableSerializableElement(serialDesc, 4, String.serializer(), self.croppedImageUrl)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 5) || self.isUserRegistered != null) {
                output.encodeNullableSerializableElement(serialDesc, 5, Boolean.serializer(), self.isUserRegistered)
            }
            // registrationStatus is written with serializers.RegistrationStatusSerializer rather
            // than a serializer taken from ApiResult. deserialize and childSerializers() name the
            // same object, and all three must keep doing so or written values will not read back.
            if (output.shouldEncodeElementDefault(serialDesc, 6) || self.registrationStatus != null) {
                output.encodeNullableSerializableElement(
                    serialDesc,
                    6,
                    serializers.RegistrationStatusSerializer,
                    self.registrationStatus,
                )
            }
            if (output.shouldEncodeElementDefault(serialDesc, 7) || self.hasRegistrationEnabled != null) {
                output.encodeNullableSerializableElement(serialDesc, 7, Boolean.serializer(), self.hasRegistrationEnabled)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 8) || self.site != null) {
                output.encodeNullableSerializableElement(serialDesc, 8, Link.serializer(), self.site)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 9) || self.community != null) {
                output.encodeNullableSerializableElement(serialDesc, 9, Community.serializer(), self.community)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 10) || self.startsAt != null) {
                // InstantIso8601Serializer writes the Instant as an ISO-8601 text value, and the
                // decode branch for index 10 parses the same form.
                output.encodeNullableSerializableElement(serialDesc, 10, InstantIso8601Serializer, self.startsAt)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 11) || self.location != null) {
                output.encodeNullableSerializableElement(serialDesc, 11, String.serializer(), self.location)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 12) || self.externalUrl != null) {
                output.encodeNullableSerializableElement(serialDesc, 12, String.serializer(), self.externalUrl)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 13) || self.externalUrlLabel != null) {
                output.encodeNullableSerializableElement(serialDesc, 13, ExternalUrlLabel.serializer(), self.externalUrlLabel)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 14) || self.focalPoint != null) {
                output.encodeNullableSerializableElement(serialDesc, 14, MediaUrlBuilder.serializer(), self.focalPoint)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 15) || self.organizers != null) {
                // The cast turns slot 15's untyped KSerializer into the list type this call
                // expects, and the file-level UNCHECKED_CAST suppression covers it. A different
                // serializer placed in slot 15 would fail only at run time.
                output.encodeNullableSerializableElement(serialDesc, 15, childSerializers[15] as KSerializer<List<Organizer>?>, self.organizers)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 16) || self.commentCount != null) {
                output.encodeNullableSerializableElement(serialDesc, 16, Int.serializer(), self.commentCount)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 17) || self.reactionCounts != null) {
                // reactionCounts is declared as Subscriptions and uses Subscriptions.serializer().
                // The decode branch for index 17 and childSerializers() name the same serializer.
                output.encodeNullableSerializableElement(serialDesc, 17, Subscriptions.serializer(), self.reactionCounts)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 18) || self.hasGuests != null) {
                output.encodeNullableSerializableElement(serialDesc, 18, Boolean.serializer(), self.hasGuests)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 19) || self.hasLimitedCapacity != null) {
                output.encodeNullableSerializableElement(serialDesc, 19, Boolean.serializer(), self.hasLimitedCapacity)
            }
            // Index 20 is the last element. The descriptor declares 21 elements, and every index
            // written here must have a matching element there.
            if (output.shouldEncodeElementDefault(serialDesc, 20) || self.capacity != null) {
                output.encodeNullableSerializableElement(serialDesc, 20, Int.serializer(), self.capacity)
            }
        }
    }

    // Each bit of seen1 marks a property that was present in the decoded input.
    constructor(
        seen1: Int,
        id: String?,
        title: String?,
        description: String?,
        image: String?,
        croppedImageUrl: String?,
        isUserRegistered: Boolean?,
        registrationStatus: ApiResult?,
        hasRegistrationEnabled: Boolean?,
        site: Link?,
        community: Community?,
        startsAt: Instant?,
        location: String?,
        externalUrl: String?,
        externalUrlLabel: ExternalUrlLabel?,
        focalPoint: MediaUrlBuilder?,
        organizers: kotlin.collections.List<Organizer>?,
        commentCount: Int?,
        reactionCounts: Subscriptions?,
        hasGuests: Boolean?,
        hasLimitedCapacity: Boolean?,
        capacity: Int?,
        serializationConstructorMarker: SerializationConstructorMarker?,
    ) {
        // Bit i of seen1, that is 1 shl i, belongs to the property at descriptor index i: id tests
        // 1, title 2, description 4 and so on. When the bit is clear, the property is stored as
        // null whatever argument was passed, so a caller must set the bit for each value it wants
        // kept.
        this.id =
            if (seen1 and 1 == 0) {
                null
            } else {
                id
            }
        this.title =
            if (seen1 and 2 == 0) {
                null
            } else {
                title
            }
        this.description =
            if (seen1 and 4 == 0) {
                null
            } else {
                description
            }
        this.image =
            if (seen1 and 8 == 0) {
                null
            } else {
                image
            }
        this.croppedImageUrl =
            if (seen1 and 16 == 0) {
                null
            } else {
                croppedImageUrl
            }
        this.isUserRegistered =
            if (seen1 and 32 == 0) {
                null
            } else {
                isUserRegistered
            }
        this.registrationStatus =
            if (seen1 and 64 == 0) {
                null
            } else {
                registrationStatus
            }
        this.hasRegistrationEnabled =
            if (seen1 and 128 == 0) {
                null
            } else {
                hasRegistrationEnabled
            }
        this.site =
            if (seen1 and 256 == 0) {
                null
            } else {
                site
            }
        this.community =
            if (seen1 and 512 == 0) {
                null
            } else {
                community
            }
        // startsAt is index 10, so its bit is 1 shl 10 = 1024, the same value deserialize sets
        // when it reads element 10.
        this.startsAt =
            if (seen1 and 1024 == 0) {
                null
            } else {
                startsAt
            }
        this.location =
            if (seen1 and 2048 == 0) {
                null
            } else {
                location
            }
        this.externalUrl =
            if (seen1 and 4096 == 0) {
                null
            } else {
                externalUrl
            }
        this.externalUrlLabel =
            if (seen1 and 8192 == 0) {
                null
            } else {
                externalUrlLabel
            }
        this.focalPoint =
            if (seen1 and 16384 == 0) {
                null
            } else {
                focalPoint
            }
        // organizers is index 15, bit 32768. A list that is present but empty keeps its bit and
        // stays an empty list, which is distinct from the null an absent key gives.
        this.organizers =
            if (seen1 and 32768 == 0) {
                null
            } else {
                organizers
            }
        // commentCount is index 16, bit 65536. A count that is present and zero is kept as 0,
        // while an absent one becomes null, so null and 0 stay distinct.
        this.commentCount =
            if (seen1 and 65536 == 0) {
                null
            } else {
                commentCount
            }
        this.reactionCounts =
            if (seen1 and 131072 == 0) {
                null
            } else {
                reactionCounts
            }
        this.hasGuests =
            if (seen1 and 262144 == 0) {
                null
            } else {
                hasGuests
            }
        this.hasLimitedCapacity =
            if (seen1 and 524288 == 0) {
                null
            } else {
                hasLimitedCapacity
            }
        // capacity at index 20 uses the highest bit, 1 shl 20 = 1048576. All 21 bits together make
        // 2097151, the value deserialize assigns when it reads every element in order. One Int
        // mask has room for 32 bits, so this scheme covers at most 32 properties.
        this.capacity =
            if (seen1 and 1048576 == 0) {
                null
            } else {
                capacity
            }
    }

    /**
     * Two previews are equal when all 21 properties are equal by their own equals, with null
     * matching only null. The checks run in index order and return at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // ApiEventPreview is not open, so this is-check accepts only this exact class, which keeps
        // the comparison symmetric.
        if (other !is ApiEventPreview) return false
        if (this.id != other.id) return false
        if (this.title != other.title) return false
        if (this.description != other.description) return false
        if (this.image != other.image) return false
        if (this.croppedImageUrl != other.croppedImageUrl) return false
        if (this.isUserRegistered != other.isUserRegistered) return false
        if (this.registrationStatus != other.registrationStatus) return false
        if (this.hasRegistrationEnabled != other.hasRegistrationEnabled) return false
        if (this.site != other.site) return false
        if (this.community != other.community) return false
        if (this.startsAt != other.startsAt) return false
        if (this.location != other.location) return false
        if (this.externalUrl != other.externalUrl) return false
        if (this.externalUrlLabel != other.externalUrlLabel) return false
        if (this.focalPoint != other.focalPoint) return false
        if (this.organizers != other.organizers) return false
        if (this.commentCount != other.commentCount) return false
        if (this.reactionCounts != other.reactionCounts) return false
        if (this.hasGuests != other.hasGuests) return false
        if (this.hasLimitedCapacity != other.hasLimitedCapacity) return false
        if (this.capacity != other.capacity) return false
        return true
    }

    /**
     * Folds the 21 property hashes in index order as hash * 31 + h, counting null as 0, so
     * instances that are equal by equals get equal codes. Example: if only id is non-null, with
     * hash h, the other 20 steps each add 0 and the result is h * 31^20, wrapped to 32 bits by Int
     * overflow.
     */
    override fun hashCode(): Int {
        var hash: Int = 0
        hash = hash * 31 + (this.id?.hashCode() ?: 0)
        hash = hash * 31 + (this.title?.hashCode() ?: 0)
        hash = hash * 31 + (this.description?.hashCode() ?: 0)
        hash = hash * 31 + (this.image?.hashCode() ?: 0)
        hash = hash * 31 + (this.croppedImageUrl?.hashCode() ?: 0)
        hash = hash * 31 + (this.isUserRegistered?.hashCode() ?: 0)
        hash = hash * 31 + (this.registrationStatus?.hashCode() ?: 0)
        hash = hash * 31 + (this.hasRegistrationEnabled?.hashCode() ?: 0)
        hash = hash * 31 + (this.site?.hashCode() ?: 0)
        hash = hash * 31 + (this.community?.hashCode() ?: 0)
        hash = hash * 31 + (this.startsAt?.hashCode() ?: 0)
        hash = hash * 31 + (this.location?.hashCode() ?: 0)
        hash = hash * 31 + (this.externalUrl?.hashCode() ?: 0)
        hash = hash * 31 + (this.externalUrlLabel?.hashCode() ?: 0)
        hash = hash * 31 + (this.focalPoint?.hashCode() ?: 0)
        hash = hash * 31 + (this.organizers?.hashCode() ?: 0)
        hash = hash * 31 + (this.commentCount?.hashCode() ?: 0)
        hash = hash * 31 + (this.reactionCounts?.hashCode() ?: 0)
        hash = hash * 31 + (this.hasGuests?.hashCode() ?: 0)
        hash = hash * 31 + (this.hasLimitedCapacity?.hashCode() ?: 0)
        hash = hash * 31 + (this.capacity?.hashCode() ?: 0)
        return hash
    }

    /**
     * Lists every property in index order, private ones included. String concatenation prints a
     * null property as the text null.
     */
    override fun toString(): String =
        "ApiEventPreview(id=" + this.id + ", title=" + this.title +
            ", description=" + this.description + ", image=" + this.image +
            ", croppedImageUrl=" + this.croppedImageUrl +
            ", isUserRegistered=" + this.isUserRegistered +
            ", registrationStatus=" + this.registrationStatus +
            ", hasRegistrationEnabled=" + this.hasRegistrationEnabled +
            ", site=" + this.site + ", community=" + this.community +
            ", startsAt=" + this.startsAt + ", location=" + this.location +
            ", externalUrl=" + this.externalUrl +
            ", externalUrlLabel=" + this.externalUrlLabel +
            ", focalPoint=" + this.focalPoint + ", organizers=" + this.organizers +
            ", commentCount=" + this.commentCount +
            ", reactionCounts=" + this.reactionCounts +
            ", hasGuests=" + this.hasGuests + ", hasLimitedCapacity=" + this.hasLimitedCapacity +
            ", capacity=" + this.capacity + ")"

    /**
     * Serializer object for the class. It builds the descriptor once, encodes by delegating to the
     * companion's writeSelf, and decodes element by element into the class constructor.
     */
    object ApiEventPreviewSerializer : GeneratedSerializer<ApiEventPreview> {
        /**
         * The serial name is the string given here, not derived from this class's Kotlin package,
         * so anything reading descriptor.serialName sees that string. Elements are declared in
         * index order 0 to 20, and formats such as JSON use these element names as keys.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.calvinor.network.common.models.ApiEventPreview") {
                // childSerializers() returns the nullable-wrapped serializers, so each element's
                // descriptor reports the value as nullable. Position i of that array must be the
                // serializer for element i.
                val children = childSerializers()
                // isOptional is true for every element, so decoding accepts input that omits any
                // of them, and each missing one ends up null.
                element("id", children[0].descriptor, isOptional = true)
                element("title", children[1].descriptor, isOptional = true)
                element("description", children[2].descriptor, isOptional = true)
                element("image", children[3].descriptor, isOptional = true)
                element("croppedImageUrl", children[4].descriptor, isOptional = true)
                element("isUserRegistered", children[5].descriptor, isOptional = true)
                element("registrationStatus", children[6].descriptor, isOptional = true)
                element("hasRegistrationEnabled", children[7].descriptor, isOptional = true)
                element("site", children[8].descriptor, isOptional = true)
                element("community", children[9].descriptor, isOptional = true)
                element("startsAt", children[10].descriptor, isOptional = true)
                element("location", children[11].descriptor, isOptional = true)
                element("externalUrl", children[12].descriptor, isOptional = true)
                element("externalUrlLabel", children[13].descriptor, isOptional = true)
                element("focalPoint", children[14].descriptor, isOptional = true)
                element("organizers", children[15].descriptor, isOptional = true)
                element("commentCount", children[16].descriptor, isOptional = true)
                element("reactionCounts", children[17].descriptor, isOptional = true)
                element("hasGuests", children[18].descriptor, isOptional = true)
                element("hasLimitedCapacity", children[19].descriptor, isOptional = true)
                element("capacity", children[20].descriptor, isOptional = true)
            }

        /**
         * The class has no type parameters, so the interface's default is kept.
         */
        override fun typeParametersSerializers(): kotlin.Array<KSerializer<*>> =
            super.typeParametersSerializers()

        /**
         * Delegates to serializeValue, which surrounds writeSelf with beginStructure and
         * endStructure.
         */
        override fun serialize(encoder: Encoder, value: ApiEventPreview) {
            serializeValue(encoder, value)
        }

        /**
         * Reads one structure, collecting each element into a local and its presence into seen1,
         * then builds the instance through the constructor that applies seen1.
         */
        override fun deserialize(decoder: Decoder): ApiEventPreview {
            val serialDesc: SerialDescriptor = descriptor
            // beginStructure must come before any element is read, and endStructure below closes
            // the structure after the last element.
            val input: CompositeDecoder = decoder.beginStructure(serialDesc)
            // The branches for index 15 read the cached list serializer from this local.
            val childSerializers: kotlin.Array<KSerializer<*>?> = ApiEventPreview.getChildSerializers()
            // Every local starts as null, so any element the input never supplies reaches the
            // constructor as null.
            var id: String? = null
            var title: String? = null
            var description: String? = null
            var image: String? = null
            var croppedImageUrl: String? = null
            var isUserRegistered: Boolean? = null
            var registrationStatus: ApiResult? = null
            var hasRegistrationEnabled: Boolean? = null
            var site: Link? = null
            var community: Community? = null
            var startsAt: Instant? = null
            var location: String? = null
            var externalUrl: String? = null
            var externalUrlLabel: ExternalUrlLabel? = null
            var focalPoint: MediaUrlBuilder? = null
            var organizers: kotlin.collections.List<Organizer>? = null
            var commentCount: Int? = null
            var reactionCounts: Subscriptions? = null
            var hasGuests: Boolean? = null
            var hasLimitedCapacity: Boolean? = null
            var capacity: Int? = null
            // seen1 gains bit 1 shl i for each element index i that is read.
            var seen1: Int = 0
            var decoding: Boolean = true
            // decodeSequentially is true only for formats that promise every element in
            // declaration order, with none skipped. In that case all 21 elements are read by fixed
            // index without asking which one comes next.
            if (input.decodeSequentially()) {
                val serialDesc2: SerialDescriptor = serialDesc
                // The last argument passes the local's current value as the previous value, which
                // at this point is still null.
                id = input.decodeNullableSerializableElement(serialDesc2, 0, String.serializer(), id)
                title = input.decodeNullableSerializableElement(serialDesc2, 1, String.serializer(), title)
                description = input.decodeNullableSerializableElement(serialDesc2, 2, String.serializer(), description)
                image = input.decodeNullableSerializableElement(serialDesc2, 3, String.serializer(), image)
                croppedImageUrl = input.decodeNullableSerializableElement(serialDesc2, 4, String.serializer(), croppedImageUrl)
                isUserRegistered = input.decodeNullableSerializableElement(serialDesc2, 5, Boolean.serializer(), isUserRegistered)
                // Uses the same serializer object that writeSelf uses at index 6, so the value
                // reads back in the form it was written.
                registrationStatus = input.decodeNullableSerializableElement(serialDesc2, 6, serializers.RegistrationStatusSerializer, registrationStatus)
                hasRegistrationEnabled = input.decodeNullableSerializableElement(serialDesc2, 7, Boolean.serializer(), hasRegistrationEnabled)
                site = input.decodeNullableSerializableElement(serialDesc2, 8, Link.serializer(), site)
                community = input.decodeNullableSerializableElement(serialDesc2, 9, Community.serializer(), community)
                startsAt = input.decodeNullableSerializableElement(serialDesc2, 10, InstantIso8601Serializer, startsAt)
                location = input.decodeNullableSerializableElement(serialDesc2, 11, String.serializer(), location)
                externalUrl = input.decodeNullableSerializableElement(serialDesc2, 12, String.serializer(), externalUrl)
                externalUrlLabel = input.decodeNullableSerializableElement(serialDesc2, 13, ExternalUrlLabel.serializer(), externalUrlLabel)
                focalPoint = input.decodeNullableSerializableElement(serialDesc2, 14, MediaUrlBuilder.serializer(), focalPoint)
                organizers = input.decodeNullableSerializableElement(serialDesc2, 15, childSerializers[15] as KSerializer<List<Organizer>?>, organizers)
                commentCount = input.decodeNullableSerializableElement(serialDesc2, 16, Int.serializer(), commentCount)
                reactionCounts = input.decodeNullableSerializableElement(serialDesc2, 17, Subscriptions.serializer(), reactionCounts)
                hasGuests = input.decodeNullableSerializableElement(serialDesc2, 18, Boolean.serializer(), hasGuests)
                hasLimitedCapacity = input.decodeNullableSerializableElement(serialDesc2, 19, Boolean.serializer(), hasLimitedCapacity)
                capacity = input.decodeNullableSerializableElement(serialDesc2, 20, Int.serializer(), capacity)
                // Every element was read, so all 21 low bits are set: 2097151 is 1 shl 21 minus 1.
                seen1 = 2097151
            } else {
                // Otherwise the format reports which element comes next, in any order, and each
                // branch decodes that element and sets its bit.
                while (decoding) {
                    // An index from 0 to 20 selects a branch below. -1 means no elements remain,
                    // and any other value throws SerializationException naming the index.
                    val index: Int = input.decodeElementIndex(serialDesc)
                    when (index) {
                        -1 -> {
                            // Ends the loop after the last element has been read.
                            decoding = false
                        }
                        // If a key appears twice, its branch runs twice. The earlier value is
                        // handed in as the previous value, the result of the later read is kept,
                        // and setting the bit again changes nothing.
                        0 -> {
                            val serialDesc3: SerialDescriptor = serialDesc
                            id = input.decodeNullableSerializableElement(serialDesc3, 0, String.serializer(), id)
                            seen1 = seen1 or 1
                        }
                        1 -> {
                            val serialDesc4: SerialDescriptor = serialDesc
                            title = input.decodeNullableSerializableElement(serialDesc4, 1, String.serializer(), title)
                            seen1 = seen1 or 2
                        }
                        2 -> {
                            val serialDesc5: SerialDescriptor = serialDesc
                            description = input.decodeNullableSerializableElement(serialDesc5, 2, String.serializer(), description)
                            seen1 = seen1 or 4
                        }
                        3 -> {
                            val serialDesc6: SerialDescriptor = serialDesc
                            image = input.decodeNullableSerializableElement(serialDesc6, 3, String.serializer(), image)
                            seen1 = seen1 or 8
                        }
                        4 -> {
                            val serialDesc7: SerialDescriptor = serialDesc
                            croppedImageUrl = input.decodeNullableSerializableElement(serialDesc7, 4, String.serializer(), croppedImageUrl)
                            // croppedImageUrl at index 4 is decoded independently of image at
                            // index 3, so either may be present without the other.
                            seen1 = seen1 or 16
                        }
                        5 -> {
                            val serialDesc8: SerialDescriptor = serialDesc
                            isUserRegistered = input.decodeNullableSerializableElement(serialDesc8, 5, Boolean.serializer(), isUserRegistered)
                            seen1 = seen1 or 32
                        }
                        6 -> {
                            val serialDesc9: SerialDescriptor = serialDesc
                            registrationStatus = input.decodeNullableSerializableElement(serialDesc9, 6, serializers.RegistrationStatusSerializer, registrationStatus)
                            seen1 = seen1 or 64
                        }
                        7 -> {
                            val serialDesc10: SerialDescriptor = serialDesc
                            hasRegistrationEnabled = input.decodeNullableSerializableElement(serialDesc10, 7, Boolean.serializer(), hasRegistrationEnabled)
                            seen1 = seen1 or 128
                        }
                        8 -> {
                            val serialDesc11: SerialDescriptor = serialDesc
                            site = input.decodeNullableSerializableElement(serialDesc11, 8, Link.serializer(), site)
                            seen1 = seen1 or 256
                        }
                        9 -> {
                            val serialDesc12: SerialDescriptor = serialDesc
                            community = input.decodeNullableSerializableElement(serialDesc12, 9, Community.serializer(), community)
                            seen1 = seen1 or 512
                        }
                        10 -> {
                            val serialDesc13: SerialDescriptor = serialDesc
                            startsAt = input.decodeNullableSerializableElement(serialDesc13, 10, InstantIso8601Serializer, startsAt)
                            // Sets 1024, the bit the constructor tests for startsAt.
                            seen1 = seen1 or 1024
                        }
                        11 -> {
                            val serialDesc14: SerialDescriptor = serialDesc
                            // Uses the imported String.serializer(), which is the same reference that is
                            // written elsewhere as String.serializer().
                            location = input.decodeNullableSerializableElement(serialDesc14, 11, String.serializer(), location)
                            seen1 = seen1 or 2048
                        }
                        12 -> {
                            val serialDesc15: SerialDescriptor = serialDesc
                            externalUrl = input.decodeNullableSerializableElement(serialDesc15, 12, String.serializer(), externalUrl)
                            seen1 = seen1 or 4096
                        }
                        13 -> {
                            val serialDesc16: SerialDescriptor = serialDesc
                            externalUrlLabel = input.decodeNullableSerializableElement(serialDesc16, 13, ExternalUrlLabel.serializer(), externalUrlLabel)
                            seen1 = seen1 or 8192
                        }
                        14 -> {
                            val serialDesc17: SerialDescriptor = serialDesc
                            focalPoint = input.decodeNullableSerializableElement(serialDesc17, 14, MediaUrlBuilder.serializer(), focalPoint)
                            seen1 = seen1 or 16384
                        }
                        15 -> {
                            val serialDesc18: SerialDescriptor = serialDesc
                            // Reads the list with the serializer cached in slot 15, cast to the
                            // nullable list type this call expects.
                            organizers = input.decodeNullableSerializableElement(serialDesc18, 15, childSerializers[15] as KSerializer<List<Organizer>?>, organizers)
                            seen1 = seen1 or 32768
                        }
                        16 -> {
                            val serialDesc19: SerialDescriptor = serialDesc
                            commentCount = input.decodeNullableSerializableElement(serialDesc19, 16, Int.serializer(), commentCount)
                            seen1 = seen1 or 65536
                        }
                        17 -> {
                            val serialDesc20: SerialDescriptor = serialDesc
                            reactionCounts = input.decodeNullableSerializableElement(serialDesc20, 17, Subscriptions.serializer(), reactionCounts)
                            seen1 = seen1 or 131072
                        }
                        18 -> {
                            val serialDesc21: SerialDescriptor = serialDesc
                            hasGuests = input.decodeNullableSerializableElement(serialDesc21, 18, Boolean.serializer(), hasGuests)
                            seen1 = seen1 or 262144
                        }
                        19 -> {
                            val serialDesc22: SerialDescriptor = serialDesc
                            hasLimitedCapacity = input.decodeNullableSerializableElement(serialDesc22, 19, Boolean.serializer(), hasLimitedCapacity)
                            seen1 = seen1 or 524288
                        }
                        20 -> {
                            val serialDesc23: SerialDescriptor = serialDesc
                            capacity = input.decodeNullableSerializableElement(serialDesc23, 20, Int.serializer(), capacity)
                            // capacity sets 1048576, the highest of the 21 bits.
                            seen1 = seen1 or 1048576
                        }
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
            // Closes the structure opened by beginStructure. It runs only after every element has
            // been handled, whether by the sequential path or by the loop.
            input.endStructure(serialDesc)
            // Passes seen1 so the constructor keeps each decoded value whose bit is set; the
            // marker argument is null.
            return ApiEventPreview(
                seen1 = seen1,
                id = id,
                title = title,
                description = description,
                image = image,
                croppedImageUrl = croppedImageUrl,
                isUserRegistered = isUserRegistered,
                registrationStatus = registrationStatus,
                hasRegistrationEnabled = hasRegistrationEnabled,
                site = site,
                community = community,
                startsAt = startsAt,
                location = location,
                externalUrl = externalUrl,
                externalUrlLabel = externalUrlLabel,
                focalPoint = focalPoint,
                organizers = organizers,
                commentCount = commentCount,
                reactionCounts = reactionCounts,
                hasGuests = hasGuests,
                hasLimitedCapacity = hasLimitedCapacity,
                capacity = capacity,
                serializationConstructorMarker = null,
            )
        }

        /**
         * Returns one serializer per element in index order, each wrapped with nullable so that a
         * null value is encoded and decoded as null. The descriptor builder reads this array to
         * get each element's descriptor.
         */
        override fun childSerializers(): kotlin.Array<KSerializer<*>> {
            val childSerializers: kotlin.Array<KSerializer<*>?> = ApiEventPreview.getChildSerializers()
            // Slot 15 reuses the companion's ListSerializer, cast to the non-null list type before
            // .nullable wraps it.
            return arrayOf(
                String.serializer().nullable,
                String.serializer().nullable,
                String.serializer().nullable,
                String.serializer().nullable,
                String.serializer().nullable,
                Boolean.serializer().nullable,
                serializers.RegistrationStatusSerializer.nullable,
                Boolean.serializer().nullable,
                Link.serializer().nullable,
                Community.serializer().nullable,
                InstantIso8601Serializer.nullable,
                String.serializer().nullable,
                String.serializer().nullable,
                ExternalUrlLabel.serializer().nullable,
                MediaUrlBuilder.serializer().nullable,
                (childSerializers[15] as KSerializer<List<Organizer>>).nullable,
                Int.serializer().nullable,
                Subscriptions.serializer().nullable,
                Boolean.serializer().nullable,
                Boolean.serializer().nullable,
                Int.serializer().nullable,
            )
        }

        /**
         * Opens a structure for the descriptor, has writeSelf emit the elements, then closes the
         * structure. Every element must be written between these two calls.
         */
        fun serializeValue(output: Encoder, `value`: ApiEventPreview) {
            val serialDesc: SerialDescriptor = descriptor
            val output2: CompositeEncoder = output.beginStructure(serialDesc)
            // writeSelf receives the CompositeEncoder returned by beginStructure rather than the
            // outer Encoder, because the per-element write methods exist only on CompositeEncoder.
            ApiEventPreview.writeSelf(self = value, output = output2, serialDesc = serialDesc)
            output2.endStructure(serialDesc)
        }
    }
}
