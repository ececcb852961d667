package app.blockpost.state

import app.content.ArticleAttachment
import app.content.ArticleId
import app.content.AttendanceStatus
import app.content.Author
import app.content.EventAttachment
import app.content.EventHost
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
import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.http.model.ApiPost as BlockPost
import kotlinx.datetime.Instant
import datetime.DueDate

/**
 * The post as the page loaded it, as the first commit's mapping reads a post (the way a space's
 * pinned posts are made): its uploaded pictures as media of the organisation's library, its
 * [files] as their media tell them, its tags (by their names among its community's [spaceTags]),
 * its video, and an event's dates; an event post is its own event, which the person may register
 * for once their [attendance] of it was read; its link as its preview tells it (an article of the
 * organisation, an event post, or another site).
 */
fun BlockPost.toContentPost(files: List<Image>? = null, attendance: AttendanceStatus? = null, spaceTags: List<Tag> = emptyList()): Content.Post {
    val author = Author(author?.id.orEmpty(), author?.fullName)
    val parent = ContainerRef.SpaceContainer(Space(parentContent.orEmpty()), null, null, null, null)
    val preview = links?.firstOrNull()
    val event = attendance?.takeIf { type == "EVENT" }?.let {
        val startAt = eventStartDate?.let { start -> Instant.fromEpochMilliseconds(start) }
        EventAttachment(ContentId.EventId(uid), title, null, null, null, null, startAt, null, it, hasLimitedCapacity = false, hasRegistrationEnabled = true, capacity = 0, endAt = eventEndDate?.let { end -> Instant.fromEpochMilliseconds(end) })
    }
    return Content.Post(
        id = ContentId.PostId(uid), title = title, content = content, articleAttachment = preview?.takeIf { it.resourceType == ApiLink.ApiResourceType.ARTICLE }?.toArticle(),
        playVideoAttachment = video?.let { EventVideo(TagName(it)) },
        eventAttachment = event ?: preview?.takeIf { it.resourceType == ApiLink.ApiResourceType.EVENT }?.toEvent(), author = author,
        canDelete = false, canEdit = false, canMove = false, canShare = false, parent = parent, isAnswered = isAnswered,
        isPinStatusDisplayed = pinned, reactions = null, shares = null, mentions = null,
        site = Profile(UserId(""), null, null), tags = tags?.map { id -> spaceTags.find { it.id == id } ?: Tag(id, TagKind.FOLKSONOMY, 0) }, files = null,
        images = images?.map { Image(url = "", id = it, type = MediaType.HAUSSMANN) }, links = preview?.takeIf { it.resourceType == null || it.resourceType == ApiLink.ApiResourceType.PLAY_VIDEO }?.let { listOf(it.toSite()) }, sizedImages = files,
        publication = Notification2.NewNotification(uid, author, parent),
        type = type?.let { name -> ContentType.values().firstOrNull { it.name == name } }, vote = null, impressionCount = null,
        startDate = eventStartDate?.let(::DueDate), endDate = eventEndDate?.let(::DueDate), link = link, url = url,
    )
}

/** A linked article of the organisation, by its id, with its title and picture. */
private fun ApiLink.toArticle() = ArticleAttachment(ArticleId(resourceId.orEmpty()), title, description, null, thumbnails?.firstOrNull(), url)

/**
 * A linked event post, by its id, named by its title, with its start and end; its registration is
 * the event post's own page's.
 */
private fun ApiLink.toEvent() = EventAttachment(
    ContentId.EventId(resourceId.orEmpty()), title, title ?: description, null, thumbnails?.firstOrNull(), null,
    eventStartDate?.let { Instant.fromEpochMilliseconds(it) }, url, AttendanceStatus.ATTEND,
    hasLimitedCapacity = false, hasRegistrationEnabled = false, capacity = 0,
    endAt = eventEndDate?.let { Instant.fromEpochMilliseconds(it) },
)

/** Another site, by its title, with its address under it. */
private fun ApiLink.toSite() = EventHost(title, url.orEmpty(), url, thumbnails?.firstOrNull()?.let { Image(it) }, null, subtitle = url)
