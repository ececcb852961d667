/*
 * Turns a content post and its attachments into UI models for an event-style post: a header, a
 * details view, one leading block and a gallery of images, video and files. The public extensions
 * on Content.Post are the entry points. The private helpers turn one attachment each (article,
 * event, host, file or video) into an EventItem type, wrapping an optional callback in a click
 * closure that stays null when no callback is given. Every web image gets a load-error listener
 * that builds an imageLoadError, reports it when ErrorReporting has an instance and always logs
 * it. mapEventDetails takes the EventBlock and EventGallery that mapEventBlock and mapEventGallery
 * return, so those two run first when a details item is built.
 */
package app.chat2

import app.content.ArticleAttachment
import app.content.Content
import app.content.EventAttachment
import app.content.EventHost
import app.content.EventMedia
import app.content.EventVideo
import app.content.MediaType
import app.content.Tag
import app.content.TagKind
import app.content.types.ContentType
import app.documents.FileExtension
import app.documents.FileFormat
import app.resources.Drawables
import app.resources.Plurals
import app.resources.ResourceIds2
import components.Indicator
import components.Media
import components.PostHeader
import components.PostMeta
import components.TagGroup
import dates.DueDateFormatter
import html.escapeHtml
import icons.FileIcon
import imageloading.LoadErrorListener
import items.EventBlock
import items.EventGallery
import items.EventItem
import labels.Label
import logging.Logger
import markdown.MarkdownRenderer
import media.Image
import media.model.fromMimeInfo
import media.model.toFileType
import monitoring.ErrorReporting
import monitoring.imageLoadError
import locale.DateTimeFormatProvider
import platform.videoSource
import sections.PostFooter
import sections.ServiceComponent
import taglist.TagItem
import ui.ComposerFlags
import ui.ImageSource
import urls.MediaUrlBuilder
import video.VideoThumbnailUrlBuilder

/**
 * Builds the article item from publication.id as item id and article.id as key; the image exists
 * only when article.image is non-null and reuses the article subtitle, and the click exists only
 * when onClick is given.
 */
private fun mapAttachment(
        article: ArticleAttachment,
        onClick: ((ArticleAttachment) -> Unit)?,
    ): EventItem.Article.Item {
        val itemId = article.publication.id
        val subtitle = article.subtitle
        val key = article.id
        val imageUrl = article.image
        val image = if (imageUrl != null)  {
            ImageSource.Web(
                    imageUrl,
                    subtitle = article.subtitle,
                    onLoadError = LoadErrorListener(onError = { _, throwable ->
                        val reporting = ErrorReporting.getInstance()
                        val error = imageLoadError(imageUrl, article::class.simpleName, throwable.message)
                        reporting?.report(error)
                        Logger.log(error.toString())
                    })
            )
        } else null
        val click = if (onClick != null)  {
            {
                onClick.invoke(article)
            }
        } else null
        return EventItem.Article.Item(itemId, true, click, image, subtitle, key)
    }

/**
 * The title comes from the tag's publication through ComposerFlags.text, and the click, when
 * present, hands back this same tag.
 */
fun Tag.mapTagItem(onClick: ((Tag) -> Unit)?): TagItem {
        val title = ComposerFlags.text(publication)
        val click = if (onClick != null)  {
            {
                onClick.invoke(this)
            }
        } else null
        return TagItem(title = title, click = click)
    }

/**
 * Every tag shares the one callback; order is kept and an empty list gives an empty list.
 */
fun List<Tag>.mapTags(onClick: ((Tag) -> Unit)?): List<TagItem> {
        return map { tag ->
            tag.mapTagItem(onClick)
        }
    }

/**
 * Builds the attendee item for an event: a missing description becomes an empty string for the
 * item, while the image subtitle still gets the raw, possibly null, description. The date is
 * formatted only when dueDate is set.
 */
private fun mapAttendee(
        event: EventAttachment,
        dateTimeFormatProvider: DateTimeFormatProvider,
        onClick: ((EventAttachment) -> Unit)?,
        onStatusClick: ((EventAttachment) -> Unit)?,
    ): EventItem.Attendee.Item {
        val state = event.attendance.toItemState()
        val itemId = event.host.id
        var description: String = event.description ?: ""
        val dueDate = event.dueDate
        val date = if (dueDate != null) DueDateFormatter.format(dateTimeFormatProvider, dueDate) else null
        val imageUrl = event.image
        val image = if (imageUrl != null)  {
            ImageSource.Web(
                    imageUrl,
                    subtitle = event.description,
                    onLoadError = LoadErrorListener(onError = { _, throwable ->
                        val reporting = ErrorReporting.getInstance()
                        val error = imageLoadError(imageUrl, event::class.simpleName, throwable.message)
                        reporting?.report(error)
                        Logger.log(error.toString())
                    })
            )
        } else null
        val click = if (onClick != null)  {
            {
                onClick.invoke(event)
            }
        } else null
        // Only selectable events get a status; the when is an expression over the enum, so each of
        // the five states needs its own resource id and a new state would stop this from compiling
        // until it is added.
        val status = if (event.isSelectable)  {
            val textId = when (state) {
                EventItem.ItemState.FULL_BOOKED -> ResourceIds2.attendanceFullyBooked
                EventItem.ItemState.GOING -> ResourceIds2.attendanceGoing
                EventItem.ItemState.MAYBE -> ResourceIds2.attendanceMaybe
                EventItem.ItemState.NOT_GOING -> ResourceIds2.attendanceNotGoing
                EventItem.ItemState.UNANSWERED -> ResourceIds2.attendanceUnanswered
            }
            val statusText = ComposerFlags.resource(textId)
            // Unlike the other clicks, this one is never null. Without onStatusClick it does nothing.
            val statusClick = {
                if (onStatusClick != null) {
                    onStatusClick.invoke(event);
                }
            }
            EventItem.Status(text = statusText, click = statusClick, value = state)
        } else null
        return EventItem.Attendee.Item(itemId, true, click, image, description, null, date, status)
    }

/**
 * The host name serves as the item id, so two hosts with the same name get the same id.
 */
private fun mapHost(
        host: EventHost,
        onClick: ((EventHost) -> Unit)?,
    ): EventItem.Host.Item {
        val itemId = host.name
        val subtitle = host.subtitle
        val hostImage = host.image
        // The image is built only when the host has an image and that image has a URL; unlike the
        // other items it carries no subtitle.
        val imageUrl = if (hostImage != null) hostImage.url else null
        val image: ImageSource.Web? = if (imageUrl != null)  {
            ImageSource.Web(
                    imageUrl,
                    onLoadError = LoadErrorListener(onError = { _, throwable ->
                        val reporting = ErrorReporting.getInstance()
                        val error = imageLoadError(imageUrl, host::class.simpleName, throwable.message)
                        reporting?.report(error)
                        Logger.log(error.toString())
                    })
            )
        } else null
        val name = host.name
        val click = if (onClick != null)  {
            {
                onClick.invoke(host)
            }
        } else null
        return EventItem.Host.Item(itemId, true, click, image, subtitle, name)
    }

/**
 * Picks the file icon by chaining parse of the id, then fromMimeInfo, then toFileType; if any step
 * yields null the icon falls back to FileIcon.FILE, for example for an id whose extension parse
 * returns null.
 */
private fun mapFile(
        file: EventMedia,
        onClick: ((EventMedia) -> Unit)?,
    ): EventItem.Media.Item {
        val mimeInfo = FileExtension.parse(file.id)
        var format: FileFormat?
        var fileIcon: FileIcon? = null
        if (mimeInfo != null)  {
            format = fromMimeInfo(mimeInfo)
            if (format != null)  {
                fileIcon = toFileType(format)
            }
        }
        if (fileIcon == null)  {
            fileIcon = FileIcon.FILE
        }
        // An empty title falls back to the file name, so a file with no title still shows a label.
        val title = if (file.title.length == 0) {
            file.fileName
        } else {
            file.title
        }
        val itemId = file.file.id
        return EventItem.Media.Item(itemId, true, if (onClick != null)  {
            {
                onClick.invoke(file)
            }
        } else null, ImageSource.Resource(fileIcon.icon), title)
    }

/**
 * All three candidate items are mapped before one is chosen, so their mapping runs even when they
 * end up unused. Only the first entry of links is considered, and the result is null when the post
 * has no article, no event and no links.
 */
fun Content.Post.mapEventBlock(
        dateTimeFormatProvider: DateTimeFormatProvider,
        onHostClick: ((EventHost) -> Unit)?,
        onArticleClick: ((ArticleAttachment) -> Unit)?,
        onEventClick: ((EventAttachment) -> Unit)?,
        onEventStatusClick: ((EventAttachment) -> Unit)?,
    ): EventBlock? {
        val article = articleAttachment
        val articleItem: EventItem.Article.Item?
        if (article != null)  {
            articleItem = mapAttachment(article, onArticleClick)
        } else {
            articleItem = null
        }
        val event = eventAttachment
        val eventItem: EventItem.Attendee.Item?
        if (event != null)  {
            eventItem = mapAttendee(event, dateTimeFormatProvider, onEventClick, onEventStatusClick)
        } else {
            eventItem = null
        }
        val hosts = links
        val firstHost: EventHost? = if (hosts != null) hosts.firstOrNull() else null
        val hostItem: EventItem.Host.Item?
        if (firstHost != null)  {
            hostItem = mapHost(firstHost, onHostClick)
        } else {
            hostItem = null
        }
        // The article comes first, then the event, then the first host.
        val block: EventBlock?
        if (articleItem != null)  {
            block = EventBlock.Article(articleItem)
        } else {
            var eventOrHostBlock: EventBlock? = null
            if (eventItem != null)  {
                eventOrHostBlock = EventBlock.Event(eventItem)
            } else {
                if (hostItem != null)  {
                    eventOrHostBlock = EventBlock.Host(hostItem)
                }
            }
            block = eventOrHostBlock
        }
        return block
    }

/**
 * Collects image URLs from three sources, picks one video, lists the remaining files, and returns
 * the video first and then the images, with the file group kept apart.
 */
fun Content.Post.mapEventGallery(
        withThumbnails: Boolean,
        maxFiles: Int? = null,
        markdown: MarkdownRenderer,
        mediaUrlBuilder: MediaUrlBuilder,
        videoThumbnailUrlBuilder: VideoThumbnailUrlBuilder,
        onImageClick: ((List<String>, Int) -> Unit)?,
        onVideoClick: ((EventVideo) -> Unit)?,
        onFileClick: ((EventMedia) -> Unit)?,
    ): EventGallery {
        val markdownImageUrls = markdown.imageLinks(content)
        val sizedFiles = sizedImages ?: emptyList()
        val imageFiles = mutableListOf<EventMedia>()
        // Only HAUSSMANN-type files whose id parses to an image format count as image files; they
        // later supply gallery URLs and are kept out of the attachment list.
        for (file in sizedFiles)  {
            if (file.type == MediaType.HAUSSMANN)  {
                val mimeInfo = FileExtension.parse(file.id)
                var format: FileFormat? = null
                if (mimeInfo != null)  {
                    format = fromMimeInfo(mimeInfo)
                }
                if (format is FileFormat.ImageFormat)  {
                    imageFiles.add(file)
                }
            }
        }
        val postImages = images ?: emptyList()
        val imageUrls = mutableListOf<String>()
        // HAUSSMANN images use the encoded file id; other images prefer the preview URL and fall
        // back to the direct URL, and an image with no URL at all is skipped.
        for (image in postImages)  {
            var imageUrl: String? = null
            if (image.type == MediaType.HAUSSMANN) {
                imageUrl = mediaUrlBuilder.encode(image.file.id)
            } else {
                val preview = image.image
                if (preview != null)  {
                    imageUrl = preview.url ?: image.url
                } else {
                    imageUrl = image.url
                }
            }
            if (imageUrl != null)  {
                imageUrls.add(imageUrl)
            }
        }
        // The order here is markdown links, then post images, then sized image files; this order
        // fixes each item's index and the list passed to onImageClick. Duplicate URLs are kept.
        val markdownAndImageUrls = markdownImageUrls + imageUrls
        val imageFileUrls = imageFiles.mapNotNull { file ->
            file.resolveMediaUrl(mediaUrlBuilder)
        }
        val galleryUrls = markdownAndImageUrls + imageFileUrls
        // Without any image, the first video file leads the gallery.
        val leadVideo: EventMedia? = if (!galleryUrls.isEmpty())  {
            null
        } else {
            val videoCandidates = sizedImages
            if (videoCandidates != null)  {
                // Any sized file whose id parses to a video format qualifies, whatever its media
                // type; the first one in list order wins.
                videoCandidates.find { file ->
                    val mimeInfo = FileExtension.parse(file.id)
                    var format: FileFormat? = null
                    if (mimeInfo != null)  {
                        format = fromMimeInfo(mimeInfo)
                    }
                    format is FileFormat.VideoFormat
                }
            } else null
        }
        // Files shown neither as the video nor as images are listed as attachments.
        val attachmentFiles = if (playVideoAttachment == null)  {
            // With no play-video attachment, the lead video and the image files are removed from
            // the list, so they don't appear twice.
            sizedImages?.filter { file ->
                file != leadVideo && !imageFiles.contains(file)
            }
        } else {
            // When a play-video attachment exists, every sized file is listed unfiltered,
            // including the image files.
            sizedImages
        }
        val imageItems = galleryUrls.mapIndexed { index, imageUrl ->
            val itemId = index.toString()
            val details = imageDetails
            // The thumbnail lookup runs only when withThumbnails is true and imageDetails is present.
            var thumbnailDetails = if (withThumbnails && details != null)  {
                // Matching is by substring: the first detail whose URL contains this image URL is
                // used, which also matches longer URLs that embed it.
                details.firstOrNull { image ->
                    image.url.contains(imageUrl)
                }
            } else null
            val thumbnail = if (thumbnailDetails != null) fromImage(thumbnailDetails) else null
            EventItem.Gallery.Item(itemId, true, if (onImageClick != null)  {
                {
                    // Example: with two markdown links and one post image, tapping the third item
                    // passes all three URLs and index 2.
                    onImageClick.invoke(galleryUrls, index)
                }
            } else null, ImageSource.Web(
                    imageUrl,
                    thumbnail = thumbnail,
                    onLoadError = LoadErrorListener(onError = { _, throwable ->
                        val reporting = ErrorReporting.getInstance()
                        val error = imageLoadError(imageUrl, this@mapEventGallery::class.simpleName, throwable.message)
                        reporting?.report(error)
                        Logger.log(error.toString())
                    })
            ))
        }
        val videoAttachment = playVideoAttachment
        val attachedVideoItem = if (videoAttachment != null)  {
            mapVideoItem(videoAttachment, videoThumbnailUrlBuilder, onVideoClick, imageDetails)
        } else null
        // The play-video attachment wins; the lead video from sized files is used only when there
        // is no attachment.
        val videoItem = attachedVideoItem ?: if (leadVideo != null)  {
            mapMediaItem(leadVideo, videoThumbnailUrlBuilder, onFileClick, imageDetails)
        } else null
        // The file group is null when sizedImages is null, and mapHiddenMediaGroup also returns
        // null when nothing would be shown.
        val fileGroup = if (attachmentFiles != null)  {
            mapHiddenMediaGroup(attachmentFiles, maxFiles, onFileClick)
        } else null
        return EventGallery(listOfNotNull(videoItem) + imageItems, fileGroup)
    }

/**
 * Returns null without a header; otherwise the post id serves as both id and key, and the content
 * is HTML-escaped before markdown rendering.
 */
fun Content.Post.mapEventHeader(
        markdown: MarkdownRenderer,
        footer: PostFooter?,
        header: PostHeader?,
        onClick: (() -> Unit)?,
    ): EventItem.Post.Header? {
        if (header == null)  {
            return null
        }
        val itemId = id.value
        val key = id.value
        val postTitle = title
        val titleText = if (postTitle != null) ComposerFlags.text(postTitle) else null
        val postContent = content
        val text = if (postContent != null) ComposerFlags.text(markdown.render(escapeHtml(postContent))) else null
        val click = if (onClick != null)  {
            {
                onClick.invoke()
            }
        } else null
        return EventItem.Post.Header(id = itemId, onClick = click, key = key, title = titleText, text = text, header = header,
                footer = footer)
    }

/**
 * Assembles the details item from post fields plus the block, gallery, meta, header, footer and
 * service passed in.
 */
fun Content.Post.mapEventDetails(
        markdown: MarkdownRenderer,
        dateTimeFormatProvider: DateTimeFormatProvider,
        footer: PostFooter?,
        service: ServiceComponent?,
        meta: PostMeta?,
        header: PostHeader?,
        block: EventBlock?,
        gallery: EventGallery?,
        onTagClick: ((Tag) -> Unit)?,
        onClick: (() -> Unit)?,
    ): EventItem.Post.Details {
        val itemId = id.value
        val key = id.value
        var answered: Boolean? = isAnswered
        // The answered indicator applies only to questions; for any other type, or when isAnswered
        // is null, there is no indicator.
        if (type != ContentType.QUESTION) answered = null
        val indicator: Indicator? = if (answered != null) {
            if (answered) {
                Indicator.Positive(
                        Label(
                                icon = ImageSource.Resource(Drawables.answered),
                                text = ComposerFlags.resource(ResourceIds2.questionAnswered)
                        )
                )
            } else {
                Indicator.Negative(
                        Label(
                                text = ComposerFlags.resource(ResourceIds2.questionUnanswered)
                        )
                )
            }
        } else null
        val postTitle = title
        val titleText = if (postTitle != null) ComposerFlags.text(postTitle) else null
        // The date range is shown only for events with both a start and an end date; each
        // timestamp is formatted with the provider's format and the two are placed into the
        // eventDateRange resource.
        val dates = if (type == ContentType.EVENT && startDate != null && endDate != null)  {
            val format = dateTimeFormatProvider.format
            ComposerFlags.formatted(ResourceIds2.eventDateRange, format.format(
                    startDate!!.timestamp), format.format(
                    endDate!!.timestamp))
        } else {
            null
        }
        val postContent = content
        val text = if (postContent != null) ComposerFlags.text(markdown.render(escapeHtml(postContent))) else null
        val label = ComposerFlags.resource(ResourceIds2.detailsTitle)
        val postTags = tags
        val tagGroup: TagGroup?
        if (postTags != null)  {
            // Only folksonomy tags are shown; a non-null tag list with none of them still gives a
            // TagGroup with no items.
            val folksonomyTags = postTags.filter { tag ->
                tag.kind == TagKind.FOLKSONOMY
            }
            // The lambda passed here is never null, so every tag item gets a click even when
            // onTagClick is null, in which case the click does nothing.
            val tagItems = folksonomyTags.mapTags { tag ->
                if (onTagClick != null) {
                    onTagClick.invoke(tag);
                }
            }
            tagGroup = TagGroup(1, items = tagItems)
        } else {
            tagGroup = null
        }
        val click = if (onClick != null)  {
            {
                onClick.invoke()
            }
        } else null
        return EventItem.Post.Details(id = itemId, onClick = click, key = key, indicator = indicator, title = titleText,
                dates = dates, text = text, label = label, meta = meta, header = header, footer = footer, service = service,
                gallery = gallery, block = block, tags = tagGroup)
    }

/**
 * Builds a video item from a sized file: the thumbnail URL comes from the file id, and its details
 * are found by exact URL match, unlike the substring match the gallery uses for images.
 */
private fun mapMediaItem(
        videoFile: EventMedia,
        thumbnailUrlBuilder: VideoThumbnailUrlBuilder,
        onClick: ((EventMedia) -> Unit)?,
        imageDetails: List<Image>?,
    ): EventItem.Gallery.Video {
        val thumbnailUrl = thumbnailUrlBuilder.build(videoFile.file.id)
        var thumbnailDetails = if (imageDetails != null)  {
            imageDetails.find { image ->
                image.url == thumbnailUrl
            }
        } else null
        val videoId = videoFile.file.id
        val itemId = videoFile.file.id
        // There is no thumbnail when the builder returns null; with no matching details the
        // thumbnail source has no inner thumbnail.
        val thumbnail = thumbnailUrlBuilder.build(videoFile.file.id)?.let { url ->
            ImageSource.Web(url, thumbnail = thumbnailDetails?.let { image ->
                fromImage(image)
            },
                    onLoadError = LoadErrorListener(onError = { _, throwable ->
                        val reporting = ErrorReporting.getInstance()
                        val error = imageLoadError(url, videoFile::class.simpleName, throwable.message)
                        reporting?.report(error)
                        Logger.log(error.toString())
                    })
            )
        }
        val click = if (onClick != null)  {
            {
                onClick.invoke(videoFile)
            }
        } else null
        return EventItem.Gallery.Video(itemId, true, click, videoId, thumbnail)
    }

/**
 * Like mapMediaItem but for a video attachment: it keys on video.id and also gives the thumbnail
 * an embed lambda that calls videoSource with the thumbnail URL.
 */
private fun mapVideoItem(
        videoAttachment: EventVideo,
        thumbnailUrlBuilder: VideoThumbnailUrlBuilder,
        onClick: ((EventVideo) -> Unit)?,
        imageDetails: List<Image>?,
    ): EventItem.Gallery.Video {
        val thumbnailUrl = thumbnailUrlBuilder.build(videoAttachment.video.id)
        var thumbnailDetails = if (imageDetails != null)  {
            imageDetails.find { image ->
                image.url == thumbnailUrl
            }
        } else null
        val videoId = videoAttachment.video.id
        val itemId = videoAttachment.video.id
        // The thumbnail is null when the builder returns no URL, and then no embed is set either.
        var thumbnail = thumbnailUrl?.let { url ->
            ImageSource.Web(url, thumbnail = thumbnailDetails?.let { image ->
                fromImage(image)
            },
                    embed = {
                        videoSource(url)
                    },
                    onLoadError = LoadErrorListener(onError = { _, throwable ->
                        val reporting = ErrorReporting.getInstance()
                        val error = imageLoadError(url, videoAttachment::class.simpleName, throwable.message)
                        reporting?.report(error)
                        Logger.log(error.toString())
                    })
            )
        }
        val click = if (onClick != null)  {
            {
                onClick.invoke(videoAttachment)
            }
        } else null
        return EventItem.Gallery.Video(itemId, true, click, videoId, thumbnail)
    }

/**
 * The predicate receives null when the extension can't be parsed or has no known format, so a
 * caller can choose to include or exclude unknown files; order is kept.
 */
fun List<EventMedia>.filterFilesByType(predicate: (FileFormat?) -> Boolean): List<EventMedia> {
        val matchingFiles = mutableListOf<EventMedia>()
        for (file in this)  {
            val mimeInfo = FileExtension.parse(file.id)
            var format: FileFormat? = null
            if (mimeInfo != null)  {
                format = fromMimeInfo(mimeInfo)
            }
            if (predicate.invoke(format))  {
                matchingFiles.add(file)
            }
        }
        return matchingFiles
    }

/**
 * Unlike mapEventGallery, both sizedImages and images are checked here by parsed image format
 * alone, with no media-type test; markdown URLs come first and files with no resolvable URL are
 * dropped.
 */
fun Content.Post.collectMediaUrls(markdown: MarkdownRenderer, mediaUrlBuilder: MediaUrlBuilder): List<String> {
        val markdownUrls = extractMarkdownLinks(markdown)
        val mediaFiles = (sizedImages ?: emptyList()) + (images ?: emptyList())
        val imageFiles = mediaFiles.filterFilesByType { format ->
            format is FileFormat.ImageFormat
        }
        val imageFileUrls = imageFiles.map { file ->
            file.resolveMediaUrl(mediaUrlBuilder)
        }.filterNotNull()
        return markdownUrls + imageFileUrls
    }

fun Content.Post.extractMarkdownLinks(markdown: MarkdownRenderer): List<String> = markdown.imageLinks(content)

/**
 * HAUSSMANN media resolves to the encoded file id; other media uses the preview URL, then the
 * direct URL, and may yield null.
 */
fun EventMedia.resolveMediaUrl(mediaUrlBuilder: MediaUrlBuilder): String? = if (type == MediaType.HAUSSMANN)  {
        mediaUrlBuilder.encode(file.id)
    } else {
        val preview = image
        var imageUrl: String? = null
        if (preview != null)  {
            imageUrl = preview.url
        }
        imageUrl ?: url
    }

// Shows at most [maxFiles] files and counts the rest.
private fun mapHiddenMediaGroup(
        files: List<EventMedia>,
        maxFiles: Int?,
        onClick: ((EventMedia) -> Unit)?,
    ): Media? {
        // Example: 5 files with maxFiles 3 shows 3 and counts 2 hidden; with maxFiles null all
        // files show and nothing is hidden.
        val shownFiles = files.subList(0, minOf(maxFiles ?: files.size, files.size))
        val hiddenCount = files.size - shownFiles.size
        // Returns null when nothing is shown, for example when the list is empty or maxFiles is 0,
        // even if files were hidden.
        if (shownFiles.isEmpty())  {
            return null
        }
        val items = shownFiles.map { file ->
            mapFile(file, onClick)
        }
        var positiveHiddenCount: Int? = hiddenCount
        // A hidden count of zero gives no "more" label, so the label appears only when files were
        // left out.
        if (!(hiddenCount > 0))  {
            positiveHiddenCount = null
        }
        val moreLabel = if (positiveHiddenCount != null)  {
            ComposerFlags.plural(Plurals.moreAttachments, hiddenCount, hiddenCount)
        } else {
            null
        }
        return Media(items, moreLabel)
    }
