/*
 * Converts event hosts between the domain EventHost and the stored DbEventHost, field by field and
 * in both directions. The optional image goes through PageLinkRecord and stays null when absent,
 * and each list helper maps every element in order.
 */
package app.mapping

import app.content.EventHost
import app.image.PageLinkRecord
import storage.common.DbEventHost

object AttachmentMapper {
    fun toStorage(host: EventHost): DbEventHost =
        DbEventHost(
            name = host.name,
            id = host.id,
            url = host.url,
            image = host.image?.let { PageLinkRecord.toStorage(it) },
            role = host.role,
        )

    fun toStorageList(list: List<EventHost>): List<DbEventHost> = list.map { toStorage(it) }

    fun toDomain(host: DbEventHost): EventHost =
        EventHost(
            name = host.name,
            id = host.id,
            url = host.url,
            image = host.image?.let { PageLinkRecord.toDomain(it) },
            role = host.role,
        )

    fun toDomainList(list: List<DbEventHost>): List<EventHost> = list.map { toDomain(it) }
}
