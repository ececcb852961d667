/*
 * Converts three API models (event base, event preview and video) into domain attachments,
 * returning null when the API object has no id. Each mapper follows the same path: unwrap the id,
 * or else build an extras map, wrap it in an ERROR-severity API monitoring event, report it, and
 * return null. When the id is present, it builds the domain object, filling in fallbacks for
 * nullable fields. Callers must handle the nullable result.
 */
package app.mapper

import api.ApiEventBase
import models.ApiEventPreview
import api.ApiVideo
import app.content.ArticleAttachment
import app.content.ArticleId
import app.content.AttendanceStatus
import app.content.EventAttachment
import app.content.EventId
import app.content.EventVideo
import app.content.TagName
import monitoring.Category
import monitoring.Monitoring
import monitoring.MonitoringEvent
import monitoring.Severity

fun ApiEventBase.toEvent(): ArticleAttachment? {

    // The let block's last expression, null, is what the function returns, so a missing id both
    // reports and yields null; objectId is null because no id exists.
    val id = id ?: return let {
        mapOf(
            "objectId" to null,
            "className" to ApiEventBase::class.simpleName,
            "errorType" to "MissingMandatoryField",
            "missingField" to "id"
        ).let {
            MonitoringEvent(
                message = "Mandatory Field Error",
                type = Severity.ERROR,
                category = Category.API,
                extras = it
            )
        }.let {
            // If getMonitor() returns null, nothing is reported, but the mapper still returns
            // null.
            Monitoring.getMonitor()?.report(it)
        }
        null
    }

    // The thumbnail prefers croppedImageUrl and falls back to image.
    return ArticleAttachment(
        article = ArticleId(id),
        title = title,
        description = description,
        profile = site?.toUserLink(),
        thumbnailUrl = croppedImageUrl ?: image,
        url = url,
    )
}

fun ApiEventPreview.toSessionDetail(): EventAttachment? {

    val id = id ?: return let {
        mapOf(
            "objectId" to null,
            "className" to ApiEventPreview::class.simpleName,
            "errorType" to "MissingMandatoryField",
            "missingField" to "id"
        ).let {
            MonitoringEvent(
                message = "Mandatory Field Error",
                type = Severity.ERROR,
                category = Category.API,
                extras = it
            )
        }.let {
            Monitoring.getMonitor()?.report(it)
        }
        null
    }
    // Defaults: attendance falls back to ATTEND when the status is missing or toRsvpStatus gives
    // null, limited capacity to false, registration to true, and capacity to 0. Organizers that
    // fail to convert are dropped, while a null list stays null.
    return EventAttachment(
        id = EventId(id),
        title = title,
        description = description,
        user = site?.toUserLink(),
        image = croppedImageUrl ?: image,
        organizers = organizers?.mapNotNull { it.toOrganizer() },
        startAt = startsAt,
        eventUrl = externalUrl,
        attendanceStatus = registrationStatus?.toRsvpStatus() ?: AttendanceStatus.ATTEND,
        hasLimitedCapacity = hasLimitedCapacity ?: false,
        hasRegistrationEnabled = hasRegistrationEnabled ?: true,
        capacity = capacity ?: 0
    )
}


fun ApiVideo.toLink(): EventVideo? {

    val id = id ?: return let {
        mapOf(
            "objectId" to null,
            "className" to ApiVideo::class.simpleName,
            "errorType" to "MissingMandatoryField",
            "missingField" to "id"
        ).let {
            MonitoringEvent(
                message = "Mandatory Field Error",
                type = Severity.ERROR,
                category = Category.API,
                extras = it
            )
        }.let {
            Monitoring.getMonitor()?.report(it)
        }
        null
    }
    // The video id is wrapped as a TagName.
    return EventVideo(
        attachment = TagName(id),
    )
}
