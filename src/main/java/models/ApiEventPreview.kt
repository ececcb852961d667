package models

import kotlinx.serialization.UnknownFieldException

import p91.m2_2

/**
 * Holds 21 nullable properties. Any property missing from decoded input ends up null, so every
 * reader must handle null on every field.
 */
@l91.i_2
class ApiEventPreview {

    /**
     * Declaration order fixes each property's index, from 0 for id to 20 for capacity. writeSelf,
     * the descriptor, b, childSerializers() and the seen1 bits all use these indices, so
     * reordering or inserting a property means updating all of them together.
     */
    val id: String?
    val title: String?
    val description: String?
    val image: String?
    val croppedImageUrl: String?
    private val isUserRegistered: Boolean?
    val registrationStatus: ApiResult?
    val hasRegistrationEnabled: Boolean?
    val site: ApiSite?
    private val community: Community?
    val startsAt: e91.e_2?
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
        // Every call returns the same ApiEventPreviewSerializer object.
        fun serializer(): l91.c_2 = ApiEventPreviewSerializer

        // Has one slot per property (21). Only slot 15 (organizers) is filled. The other slots
        // stay null because writeSelf and b name those serializers directly.
        private val childSerializers: Array<l91.c_2?> =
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
                p91.f_2(Organizer.OrganizerSerializer),
                null,
                null,
                null,
                null,
                null,
            )

        // Callers get the shared array itself, not a copy. Writing into it would change what
        // writeSelf, b and childSerializers() use.
        @JvmStatic
        fun getChildSerializers(): Array<l91.c_2?> = childSerializers

        // Writes a property when it is non-null or when the format asks for default values too.
        @JvmStatic
        fun writeSelf(self: ApiEventPreview, output: o91.d_2, serialDesc: n91.f_2): Unit {
            // Slot 15 of this array must stay in step with the organizers index used below.
            val childSerializers: Array<l91.c_2?> = ApiEventPreview.childSerializers
            if (output.v(serialDesc, 0) || self.id != null) {
                output.r(serialDesc, 0, p91.m2_2.a, self.id)
            }
            if (output.v(serialDesc, 1) || self.title != null) {
                output.r(serialDesc, 1, p91.m2_2.a, self.title)
            }
            if (output.v(serialDesc, 2) || self.description != null) {
                output.r(serialDesc, 2, p91.m2_2.a, self.description)
            }
            if (output.v(serialDesc, 3) || self.image != null) {
                output.r(serialDesc, 3, p91.m2_2.a, self.image)
            }
            if (output.v(serialDesc, 4) || self.croppedImageUrl != null) {
                output.r(serialDesc, 4, p91.m2_2.a, self.croppedImageUrl)
            }
            if (output.v(serialDesc, 5) || self.isUserRegistered != null) {
                output.r(serialDesc, 5, p91.i_2.a, self.isUserRegistered)
            }
            // registrationStatus is declared as ApiResult but goes through
            // serializers.RegistrationStatusSerializer, the same one b and childSerializers() use
            // for index 6.
            if (output.v(serialDesc, 6) || self.registrationStatus != null) {
                output.r(
                    serialDesc,
                    6,
                    serializers.RegistrationStatusSerializer,
                    self.registrationStatus,
                )
            }
            if (output.v(serialDesc, 7) || self.hasRegistrationEnabled != null) {
                output.r(serialDesc, 7, p91.i_2.a, self.hasRegistrationEnabled)
            }
            if (output.v(serialDesc, 8) || self.site != null) {
                output.r(serialDesc, 8, ApiSite.ApiSiteSerializer, self.site)
            }
            if (output.v(serialDesc, 9) || self.community != null) {
                output.r(serialDesc, 9, Community.CommunitySerializer, self.community)
            }
            if (output.v(serialDesc, 10) || self.startsAt != null) {
                output.r(serialDesc, 10, k91.f_2.a, self.startsAt)
            }
            if (output.v(serialDesc, 11) || self.location != null) {
                output.r(serialDesc, 11, p91.m2_2.a, self.location)
            }
            if (output.v(serialDesc, 12) || self.externalUrl != null) {
                output.r(serialDesc, 12, p91.m2_2.a, self.externalUrl)
            }
            if (output.v(serialDesc, 13) || self.externalUrlLabel != null) {
                output.r(serialDesc, 13, ExternalUrlLabel.ExternalUrlLabelSerializer, self.externalUrlLabel)
            }
            if (output.v(serialDesc, 14) || self.focalPoint != null) {
                output.r(serialDesc, 14, MediaUrlBuilder.MediaUrlBuilderSerializer, self.focalPoint)
            }
            if (output.v(serialDesc, 15) || self.organizers != null) {
                // organizers is the only property whose serializer comes from the cached array
                // instead of being named inline.
                output.r(serialDesc, 15, childSerializers[15], self.organizers)
            }
            if (output.v(serialDesc, 16) || self.commentCount != null) {
                output.r(serialDesc, 16, p91.u0_2.a, self.commentCount)
            }
            if (output.v(serialDesc, 17) || self.reactionCounts != null) {
                output.r(serialDesc, 17, Subscriptions.SubscriptionsSerializer, self.reactionCounts)
            }
            if (output.v(serialDesc, 18) || self.hasGuests != null) {
                output.r(serialDesc, 18, p91.i_2.a, self.hasGuests)
            }
            if (output.v(serialDesc, 19) || self.hasLimitedCapacity != null) {
                output.r(serialDesc, 19, p91.i_2.a, self.hasLimitedCapacity)
            }
            if (output.v(serialDesc, 20) || self.capacity != null) {
                output.r(serialDesc, 20, p91.u0_2.a, self.capacity)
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
        site: ApiSite?,
        community: Community?,
        startsAt: e91.e_2?,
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
        serializationConstructorMarker: p91.h2_2?,
    ) {
        // A clear bit nulls the field even when a non-null argument was passed. For example, seen1
        // = 1 keeps only id, and seen1 = 0 leaves all 21 fields null. Bit i matches property index
        // i, so startsAt at index 10 uses 1 shl 10 = 1024 and capacity at index 20 uses 1 shl 20 =
        // 1048576.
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
        this.organizers =
            if (seen1 and 32768 == 0) {
                null
            } else {
                organizers
            }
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
        this.capacity =
            if (seen1 and 1048576 == 0) {
                null
            } else {
                capacity
            }
    }

    /**
     * Compares all 21 properties, private ones included. It must cover the same set as hashCode so
     * that equal objects hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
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
     * Folds the properties in declaration order as hash * 31 + fieldHash, with null counting as 0.
     * Int arithmetic wraps on overflow without error. With every property null the result is 0.
     * With only commentCount = 2 (index 16), four later steps multiply it by 31 each: 2 * 923521 =
     * 1847042.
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
     * Prints every property, including the private ones and null values.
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
     * Descriptor indices, decode branches and the childSerializers() order must all follow the
     * property declaration order.
     */
    object ApiEventPreviewSerializer : p91.l0_2 {
        /**
         * The count 21 must equal the number of names registered below and the size of both
         * serializer arrays.
         */
        override val descriptor: n91.f_2 =
            p91.x1_2("com.calvinor.network.common.models.ApiEventPreview", this, 21).apply {
                // Registration order assigns the indices. Every one of the 21 names is registered
                // with the same second argument, true.
                k("id", true)
                k("title", true)
                k("description", true)
                k("image", true)
                k("croppedImageUrl", true)
                k("isUserRegistered", true)
                k("registrationStatus", true)
                k("hasRegistrationEnabled", true)
                k("site", true)
                k("community", true)
                k("startsAt", true)
                k("location", true)
                k("externalUrl", true)
                k("externalUrlLabel", true)
                k("focalPoint", true)
                k("organizers", true)
                k("commentCount", true)
                k("reactionCounts", true)
                k("hasGuests", true)
                k("hasLimitedCapacity", true)
                k("capacity", true)
            }

        /**
         * ApiEventPreview has no type parameters, so the inherited result is kept.
         */
        override fun typeParametersSerializers(): kotlin.Array<l91.c_2?> =
            super.typeParametersSerializers()

        /**
         * The cast throws for null or for any value that is not an ApiEventPreview.
         */
        override fun a(encoder: o91.f_2, value: Any?) {
            serializeValue(encoder, value as ApiEventPreview)
        }

        /**
         * Decodes into local variables first and builds the object once at the end. seen1 records
         * which indices were read, so the constructor can null out the rest.
         */
        override fun b(decoder: o91.e_2): ApiEventPreview {
            val serialDesc: n91.f_2 = descriptor
            val input: o91.c_2 = decoder.d(serialDesc)
            // Fetched once so index 15 in both branches below uses the same cached entry.
            val childSerializers: kotlin.Array<l91.c_2?> = ApiEventPreview.getChildSerializers()
            var id: String? = null
            var title: String? = null
            var description: String? = null
            var image: String? = null
            var croppedImageUrl: String? = null
            var isUserRegistered: Boolean? = null
            var registrationStatus: ApiResult? = null
            var hasRegistrationEnabled: Boolean? = null
            var site: ApiSite? = null
            var community: Community? = null
            var startsAt: e91.e_2? = null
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
            // Starts with no bits set. If the loop sees only -1, every property stays null.
            var seen1: Int = 0
            var decoding: Boolean = true
            // This branch reads indices 0 through 20 once each, in declaration order, without
            // calling z. It then marks all 21 bits as seen.
            if (input.n()) {
                val serialDesc2: n91.f_2 = serialDesc
                // Each result is cast to the property's type. A serializer placed at the wrong
                // index would fail here with a ClassCastException.
                id = input.C(serialDesc2, 0, p91.m2_2.a, id) as String?
                title = input.C(serialDesc2, 1, p91.m2_2.a, title) as String?
                description = input.C(serialDesc2, 2, p91.m2_2.a, description) as String?
                image = input.C(serialDesc2, 3, p91.m2_2.a, image) as String?
                croppedImageUrl = input.C(serialDesc2, 4, p91.m2_2.a, croppedImageUrl) as String?
                isUserRegistered = input.C(serialDesc2, 5, p91.i_2.a, isUserRegistered) as Boolean?
                registrationStatus = input.C(serialDesc2, 6, serializers.RegistrationStatusSerializer, registrationStatus) as ApiResult?
                hasRegistrationEnabled = input.C(serialDesc2, 7, p91.i_2.a, hasRegistrationEnabled) as Boolean?
                site = input.C(serialDesc2, 8, ApiSite.ApiSiteSerializer, site) as ApiSite?
                community = input.C(serialDesc2, 9, Community.CommunitySerializer, community) as Community?
                startsAt = input.C(serialDesc2, 10, k91.f_2.a, startsAt) as e91.e_2?
                location = input.C(serialDesc2, 11, p91.m2_2.a, location) as String?
                externalUrl = input.C(serialDesc2, 12, p91.m2_2.a, externalUrl) as String?
                externalUrlLabel = input.C(serialDesc2, 13, ExternalUrlLabel.ExternalUrlLabelSerializer, externalUrlLabel) as ExternalUrlLabel?
                focalPoint = input.C(serialDesc2, 14, MediaUrlBuilder.MediaUrlBuilderSerializer, focalPoint) as MediaUrlBuilder?
                organizers = input.C(serialDesc2, 15, childSerializers[15], organizers) as kotlin.collections.List<Organizer>?
                commentCount = input.C(serialDesc2, 16, p91.u0_2.a, commentCount) as Int?
                reactionCounts = input.C(serialDesc2, 17, Subscriptions.SubscriptionsSerializer, reactionCounts) as Subscriptions?
                hasGuests = input.C(serialDesc2, 18, p91.i_2.a, hasGuests) as Boolean?
                hasLimitedCapacity = input.C(serialDesc2, 19, p91.i_2.a, hasLimitedCapacity) as Boolean?
                capacity = input.C(serialDesc2, 20, p91.u0_2.a, capacity) as Int?
                seen1 = 2097151
            } else {
                // Loops until z returns -1. Each other index is handled by its own branch.
                while (decoding) {
                    // If the same index comes back twice, its variable is reassigned with the
                    // later value and its bit stays set.
                    val index: Int = input.z(serialDesc)
                    when (index) {
                        -1 -> {
                            // Ends the loop. Properties never reached keep null and a clear bit.
                            decoding = false
                        }
                        // Each branch reads one property and ORs in the bit for its index. If a
                        // branch sets the wrong bit, the constructor drops that value.
                        0 -> {
                            val serialDesc3: n91.f_2 = serialDesc
                            id = input.C(serialDesc3, 0, p91.m2_2.a, id) as String?
                            seen1 = seen1 or 1
                        }
                        1 -> {
                            val serialDesc4: n91.f_2 = serialDesc
                            title = input.C(serialDesc4, 1, p91.m2_2.a, title) as String?
                            seen1 = seen1 or 2
                        }
                        2 -> {
                            val serialDesc5: n91.f_2 = serialDesc
                            description = input.C(serialDesc5, 2, p91.m2_2.a, description) as String?
                            seen1 = seen1 or 4
                        }
                        3 -> {
                            val serialDesc6: n91.f_2 = serialDesc
                            image = input.C(serialDesc6, 3, p91.m2_2.a, image) as String?
                            seen1 = seen1 or 8
                        }
                        4 -> {
                            val serialDesc7: n91.f_2 = serialDesc
                            croppedImageUrl = input.C(serialDesc7, 4, p91.m2_2.a, croppedImageUrl) as String?
                            seen1 = seen1 or 16
                        }
                        5 -> {
                            val serialDesc8: n91.f_2 = serialDesc
                            isUserRegistered = input.C(serialDesc8, 5, p91.i_2.a, isUserRegistered) as Boolean?
                            seen1 = seen1 or 32
                        }
                        6 -> {
                            val serialDesc9: n91.f_2 = serialDesc
                            registrationStatus = input.C(serialDesc9, 6, serializers.RegistrationStatusSerializer, registrationStatus) as ApiResult?
                            seen1 = seen1 or 64
                        }
                        7 -> {
                            val serialDesc10: n91.f_2 = serialDesc
                            hasRegistrationEnabled = input.C(serialDesc10, 7, p91.i_2.a, hasRegistrationEnabled) as Boolean?
                            seen1 = seen1 or 128
                        }
                        8 -> {
                            val serialDesc11: n91.f_2 = serialDesc
                            site = input.C(serialDesc11, 8, ApiSite.ApiSiteSerializer, site) as ApiSite?
                            seen1 = seen1 or 256
                        }
                        9 -> {
                            val serialDesc12: n91.f_2 = serialDesc
                            community = input.C(serialDesc12, 9, Community.CommunitySerializer, community) as Community?
                            seen1 = seen1 or 512
                        }
                        10 -> {
                            val serialDesc13: n91.f_2 = serialDesc
                            startsAt = input.C(serialDesc13, 10, k91.f_2.a, startsAt) as e91.e_2?
                            seen1 = seen1 or 1024
                        }
                        11 -> {
                            val serialDesc14: n91.f_2 = serialDesc
                            // Uses the imported m2_2.a, which is the same reference that is
                            // written elsewhere as p91.m2_2.a.
                            location = input.C(serialDesc14, 11, m2_2.a, location) as String?
                            seen1 = seen1 or 2048
                        }
                        12 -> {
                            val serialDesc15: n91.f_2 = serialDesc
                            externalUrl = input.C(serialDesc15, 12, m2_2.a, externalUrl) as String?
                            seen1 = seen1 or 4096
                        }
                        13 -> {
                            val serialDesc16: n91.f_2 = serialDesc
                            externalUrlLabel = input.C(serialDesc16, 13, ExternalUrlLabel.ExternalUrlLabelSerializer, externalUrlLabel) as ExternalUrlLabel?
                            seen1 = seen1 or 8192
                        }
                        14 -> {
                            val serialDesc17: n91.f_2 = serialDesc
                            focalPoint = input.C(serialDesc17, 14, MediaUrlBuilder.MediaUrlBuilderSerializer, focalPoint) as MediaUrlBuilder?
                            seen1 = seen1 or 16384
                        }
                        15 -> {
                            val serialDesc18: n91.f_2 = serialDesc
                            organizers = input.C(serialDesc18, 15, childSerializers[15], organizers) as kotlin.collections.List<Organizer>?
                            seen1 = seen1 or 32768
                        }
                        16 -> {
                            val serialDesc19: n91.f_2 = serialDesc
                            commentCount = input.C(serialDesc19, 16, p91.u0_2.a, commentCount) as Int?
                            seen1 = seen1 or 65536
                        }
                        17 -> {
                            val serialDesc20: n91.f_2 = serialDesc
                            reactionCounts = input.C(serialDesc20, 17, Subscriptions.SubscriptionsSerializer, reactionCounts) as Subscriptions?
                            seen1 = seen1 or 131072
                        }
                        18 -> {
                            val serialDesc21: n91.f_2 = serialDesc
                            hasGuests = input.C(serialDesc21, 18, p91.i_2.a, hasGuests) as Boolean?
                            seen1 = seen1 or 262144
                        }
                        19 -> {
                            val serialDesc22: n91.f_2 = serialDesc
                            hasLimitedCapacity = input.C(serialDesc22, 19, p91.i_2.a, hasLimitedCapacity) as Boolean?
                            seen1 = seen1 or 524288
                        }
                        20 -> {
                            val serialDesc23: n91.f_2 = serialDesc
                            capacity = input.C(serialDesc23, 20, p91.u0_2.a, capacity) as Int?
                            seen1 = seen1 or 1048576
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // Runs after either branch and before the object is built.
            input.b(serialDesc)
            // seen1 is passed along so the constructor keeps only the properties that were read.
            // serializationConstructorMarker is always null here.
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
         * Order must match indices 0 to 20. Slot 15 reuses the cached organizers entry rather than
         * building a new one.
         */
        override fun childSerializers(): kotlin.Array<l91.c_2?> {
            val childSerializers: kotlin.Array<l91.c_2?> = ApiEventPreview.getChildSerializers()
            return arrayOf(
                m91.a_2.u(p91.m2_2.a),
                m91.a_2.u(p91.m2_2.a),
                m91.a_2.u(p91.m2_2.a),
                m91.a_2.u(p91.m2_2.a),
                m91.a_2.u(p91.m2_2.a),
                m91.a_2.u(p91.i_2.a),
                m91.a_2.u(serializers.RegistrationStatusSerializer),
                m91.a_2.u(p91.i_2.a),
                m91.a_2.u(ApiSite.ApiSiteSerializer),
                m91.a_2.u(Community.CommunitySerializer),
                m91.a_2.u(k91.f_2.a),
                m91.a_2.u(m2_2.a),
                m91.a_2.u(m2_2.a),
                m91.a_2.u(ExternalUrlLabel.ExternalUrlLabelSerializer),
                m91.a_2.u(MediaUrlBuilder.MediaUrlBuilderSerializer),
                m91.a_2.u(childSerializers[15]),
                m91.a_2.u(p91.u0_2.a),
                m91.a_2.u(Subscriptions.SubscriptionsSerializer),
                m91.a_2.u(p91.i_2.a),
                m91.a_2.u(p91.i_2.a),
                m91.a_2.u(p91.u0_2.a),
            )
        }

        /**
         * writeSelf writes into output2, the object returned for this descriptor, not into the
         * outer output. output2.b runs only after every property has been written.
         */
        fun serializeValue(output: o91.f_2, `value`: ApiEventPreview) {
            val serialDesc: n91.f_2 = descriptor
            val output2: o91.d_2 = output.d(serialDesc)
            ApiEventPreview.writeSelf(self = value, output = output2, serialDesc = serialDesc)
            output2.b(serialDesc)
        }
    }
}
