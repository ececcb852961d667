/*
 * Converts attachments both ways between the domain ChatAttachment and the Stream SDK Attachment,
 * copying title, image URL, asset URL, MIME type and type, with list forms that map each element
 * in order.
 */
package app.chat

import chatdomain.ChatAttachment
import io.getstream.chat.android.models.Attachment

fun ChatAttachment.toSdkAttachment(): Attachment = Attachment(
    title = title,
    imageUrl = imageUrl,
    assetUrl = assetUrl,
    mimeType = mimeType,
    type = type
)

fun List<ChatAttachment>.toSdkAttachments(): List<Attachment> = map { it.toSdkAttachment() }

/**
 * Any other SDK field is dropped here, so a round trip through both mappers keeps only these five
 * values.
 */
fun Attachment.toDomainAttachment(): ChatAttachment = ChatAttachment(
    title = title,
    imageUrl = imageUrl,
    assetUrl = assetUrl,
    mimeType = mimeType,
    type = type
)

fun List<Attachment>.toDomainAttachments(): List<ChatAttachment> = map { it.toDomainAttachment() }

/**
 * A message's attachments from the addresses of uploaded files, one attachment each.
 */
fun toAttachments(urls: List<CharSequence>): List<Attachment> = urls.map { Attachment(assetUrl = it.toString()) }
