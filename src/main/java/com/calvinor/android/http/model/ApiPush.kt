package com.calvinor.android.http.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Types

/**
 * A push from the backend, read from the data of a Firebase message: whom it is for, its type
 * (as sent in [typeRaw]), and the notification it brings or the ids of the notifications it
 * concerns. [notificationGroup] and [notificationIds] come as JSON.
 */
data class ApiPush(
    val recipientId: String?,
    val typeRaw: String?,
    val notificationGroup: ApiPushNotificationGroup?,
    val notificationIds: List<String>?,
) : Parcelable {

    val type: ApiPushType? get() = ApiPushType.fromRaw(typeRaw)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(recipientId)
        dest.writeString(typeRaw)
        dest.writeInt(if (notificationGroup != null) 1 else 0)
        notificationGroup?.let {
            dest.writeString(it.id)
            dest.writeString(it.title)
            dest.writeString(it.body)
        }
        dest.writeStringList(notificationIds)
    }

    companion object {
        private val groupAdapter = MoshiProvider.CALVINOR_MOSHI.adapter(ApiPushNotificationGroup::class.java)
        private val idsAdapter = MoshiProvider.CALVINOR_MOSHI.adapter<List<String>>(
            Types.newParameterizedType(List::class.java, String::class.java),
        )

        /** The push in a Firebase message's data. */
        fun fromData(data: Map<String, String>): ApiPush = ApiPush(
            recipientId = data["recipientId"],
            typeRaw = data["type"],
            notificationGroup = data["notificationGroup"]?.let { groupAdapter.fromJson(it) },
            notificationIds = data["notificationIds"]?.let { idsAdapter.fromJson(it) },
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<ApiPush> {
            override fun createFromParcel(source: Parcel): ApiPush = ApiPush(
                recipientId = source.readString(),
                typeRaw = source.readString(),
                notificationGroup = if (source.readInt() == 1) {
                    ApiPushNotificationGroup(source.readString(), source.readString(), source.readString())
                } else {
                    null
                },
                notificationIds = source.createStringArrayList(),
            )

            override fun newArray(size: Int): Array<ApiPush?> = arrayOfNulls(size)
        }
    }
}
