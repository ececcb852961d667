/*
 * Holds everything the post editor has typed or attached, with defaults that describe an empty new
 * post, and flattens it into a Parcel field by field so the editor's state can be rebuilt.
 * writeToParcel and CREATOR.createFromParcel must list the same fields in the same order with
 * matching types, or every later field is read from the wrong bytes. Mentions and the link are
 * split into plain strings and ints on the way out and put back together on the way in.
 */
package app.community.post

import android.os.Parcel
import android.os.Parcelable
import domain.LocalizedLink
import app.documents.LocalizedDocument
import converters.LocalizedStringConverter
import datetime.Timestamp
import language.Language
import links.NewLink
import model.PermissionInfo
import localization.LocalizedString
import parcels.LocalizedStringParcel
import postmodel.PostType
import users.CommentAuthor

/**
 * The post being written: [uid] of the post being edited (null for a new one), the community it
 * goes to, its type, title and content in the post's [language] (each mention reads as the trigger
 * "@" followed by the person's name, and the people are in [mentions]), its tags, status and
 * event dates, the language of its video's subtitles, and its files, images and link, with the
 * link's preview ([itemsState], looked up again after recreation), its video's [caption], and when
 * it is published and unpublished. It survives the screen's recreation in a Parcel.
 */
data class NewPostData(
    val communityId: String = "",
    val language: String = "",
    val eventStartDate: Timestamp = Timestamp(0L),
    val eventEndDate: Timestamp = Timestamp(0L),
    val uid: String? = null,
    val type: PostType = PostType.POST,
    val title: LocalizedString? = null,
    val content: LocalizedString? = null,
    val mentions: List<CommentAuthor> = emptyList(),
    val tagIds: Set<String> = emptySet(),
    val statusId: String? = null,
    val subtitleLanguage: Language? = null,
    val files: List<LocalizedDocument.FileDocument> = emptyList(),
    val images: List<LocalizedDocument.FileDocument> = emptyList(),
    val link: NewLink? = null,
    val itemsState: LocalizedLink? = null,
    val caption: String? = null,
    val publishDate: PermissionInfo? = null,
    val depublishDate: PermissionInfo? = null,
) : Parcelable {

    /**
     * No field carries a file descriptor, so no content flags are reported.
     */
    override fun describeContents() = 0

    // The read side in CREATOR follows this order exactly.
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(communityId)
        writeString(language)
        writeLong(eventStartDate.millis)
        writeLong(eventEndDate.millis)
        writeString(uid)
        // The type travels by its enum name and is read back with PostType.valueOf, which throws
        // for a name it doesn't know.
        writeString(type.name)
        // A null title or content is written as a null parcelable and comes back as null.
        writeParcelable(title?.let { LocalizedStringConverter.toParcel(it) }, flags)
        writeParcelable(content?.let { LocalizedStringConverter.toParcel(it) }, flags)
        // Mentions go out as two parallel lists, ids first and then names, e.g. [(u1, Ann), (u2,
        // Bo)] becomes [u1, u2] and [Ann, Bo]; the read side zips them back in the same order.
        writeStringList(mentions.map { it.id })
        writeStringList(mentions.map { it.name })
        // The set is written as a list in its iteration order and turned back into a set when
        // read.
        writeStringList(tagIds.toList())
        writeString(statusId)
        writeString(subtitleLanguage?.tag)
        writeTypedList(files)
        writeTypedList(images)
        writeString(link?.url)
        writeString(link?.language)
        // The link always takes five values whatever its kind: url, language, a 1/0 video flag,
        // the video title and a 1/0 downloadable flag; a web link writes null and 0 for the last
        // two, and no link writes null, null, 0, null, 0.
        writeInt(if (link is NewLink.VideoLink) 1 else 0)
        writeString((link as? NewLink.VideoLink)?.title)
        writeInt(if ((link as? NewLink.VideoLink)?.isDownloadable == true) 1 else 0)
        writeString(caption)
        writeParcelable(publishDate, flags)
        writeParcelable(depublishDate, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NewPostData> {
            override fun createFromParcel(source: Parcel): NewPostData = source.run {
                // The class loader of NewPostData is used to unmarshal the nested parcelables of
                // the title, content and dates.
                val loader = NewPostData::class.java.classLoader
                // communityId, language and the type name are written from non-null properties, so
                // requireNotNull fails only on a parcel that writeToParcel didn't produce.
                val communityId = requireNotNull(readString())
                val language = requireNotNull(readString())
                val start = Timestamp(readLong())
                val end = Timestamp(readLong())
                val uid = readString()
                val type = PostType.valueOf(requireNotNull(readString()))
                val title = readParcelable<LocalizedStringParcel>(loader)?.let { LocalizedStringConverter.fromParcel(it) }
                val content = readParcelable<LocalizedStringParcel>(loader)?.let { LocalizedStringConverter.fromParcel(it) }
                // orEmpty() turns a null list into an empty one; since zip stops at the shorter
                // list, mentions are rebuilt only while both lists still have entries.
                val mentionIds = createStringArrayList().orEmpty()
                val mentionNames = createStringArrayList().orEmpty()
                val tagIds = createStringArrayList().orEmpty().toSet()
                val statusId = readString()
                val subtitleLanguage = readString()?.let { Language(it) }
                val files = createTypedArrayList(LocalizedDocument.FileDocument.CREATOR).orEmpty()
                val images = createTypedArrayList(LocalizedDocument.FileDocument.CREATOR).orEmpty()
                val linkUrl = readString()
                // A null link language comes back as an empty string.
                val linkLanguage = readString().orEmpty()
                // Any int other than 1 reads as false, matching the 1/0 flags written above.
                val isVideo = readInt() == 1
                val videoTitle = readString()
                val isDownloadable = readInt() == 1
                val caption = readString()
                val publishDate = readParcelable<PermissionInfo>(loader)
                val depublishDate = readParcelable<PermissionInfo>(loader)
                NewPostData(
                    communityId = communityId,
                    language = language,
                    eventStartDate = start,
                    eventEndDate = end,
                    uid = uid,
                    type = type,
                    title = title,
                    content = content,
                    mentions = mentionIds.zip(mentionNames) { id, name -> CommentAuthor(id, name) },
                    tagIds = tagIds,
                    statusId = statusId,
                    subtitleLanguage = subtitleLanguage,
                    files = files,
                    images = images,
                    link = linkUrl?.let {
                        // A link is rebuilt only when its url was written, and the video flag
                        // picks its kind, e.g. url u, flag 1, title T, downloadable 1 gives
                        // VideoLink(u, language, T, true).
                        if (isVideo) NewLink.VideoLink(it, linkLanguage, videoTitle, isDownloadable) else NewLink.WebLink(it, linkLanguage)
                    },
                    caption = caption,
                    publishDate = publishDate,
                    depublishDate = depublishDate,
                )
            }

            // Returns an array of nulls for the Parcel code to fill.
            override fun newArray(size: Int): Array<NewPostData?> = arrayOfNulls(size)
        }
    }
}
