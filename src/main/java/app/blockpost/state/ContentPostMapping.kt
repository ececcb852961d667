package app.blockpost.state

import app.content.Author
import app.content.ContainerRef
import app.content.Content
import app.content.ContentId
import app.content.EventVideo
import app.content.Image
import app.content.MediaType
import app.content.Notification2
import app.content.Profile
import app.content.Space
import app.content.Tag
import app.content.TagKind
import app.content.TagName
import app.content.UserId
import app.content.types.ContentType
import com.calvinor.android.http.model.ApiPost as BlockPost
import datetime.DueDate

/**
 * The post as the page loaded it, as the first commit's mapping reads a post (the way a space's
 * pinned posts are made): its uploaded pictures as media of the organisation's library, its
 * [files] as their media tell them, its tags (by their names among its community's [spaceTags]),
 * its video, and an event's dates.
 */
fun BlockPost.toContentPost(files: List<Image>? = null, spaceTags: List<Tag> = emptyList()): Content.Post {
    val author = Author(author?.id.orEmpty(), author?.fullName)
    val parent = ContainerRef.SpaceContainer(Space(parentContent.orEmpty()), null, null, null, null)
    return Content.Post(
        id = ContentId.PostId(uid), title = title, content = content, articleAttachment = null,
        playVideoAttachment = video?.let { EventVideo(TagName(it)) }, eventAttachment = null, author = author,
        canDelete = false, canEdit = false, canMove = false, canShare = false, parent = parent, isAnswered = isAnswered,
        isPinStatusDisplayed = pinned, reactions = null, shares = null, mentions = null,
        site = Profile(UserId(""), null, null), tags = tags?.map { id -> spaceTags.find { it.id == id } ?: Tag(id, TagKind.FOLKSONOMY, 0) }, files = null,
        images = images?.map { Image(url = "", id = it, type = MediaType.HAUSSMANN) }, links = null, sizedImages = files,
        publication = Notification2.NewNotification(uid, author, parent),
        type = type?.let { name -> ContentType.values().firstOrNull { it.name == name } }, vote = null, impressionCount = null,
        startDate = eventStartDate?.let(::DueDate), endDate = eventEndDate?.let(::DueDate), link = link, url = url,
    )
}
