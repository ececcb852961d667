/*
 * Holds one dbEvent row as typed values, with one field per column in table order. Its Adapter
 * gathers the column adapters that turn the custom types to and from stored strings. Ids, title,
 * intro and the counts stay plain strings and numbers, and event_can_register stays a nullable
 * Boolean.
 */
package app.event.db

import app.cash.sqldelight.ColumnAdapter
import datetime.DueDate
import storage.common.AttendanceDto
import storage.common.ContainerDto
import storage.common.DbAttendancyType
import storage.common.DbReactions
import storage.common.ExternalUrl
import storage.common.LearningImage
import storage.common.LearningType
import storage.common.ProfileDto

/**
 * One dbEvent row, in the table's column order.
 */
public data class DbEvent(
  public val event_id: String,
  public val event_type: LearningType,
  public val event_start_at: DueDate,
  public val event_end_at: DueDate,
  public val event_featured_image: LearningImage?,
  public val event_title: String,
  public val event_intro: String?,
  public val event_registration_status: AttendanceDto?,
  public val event_external_url: ExternalUrl?,
  public val event_comment_count: Long,
  public val event_reaction: DbReactions?,
  public val event_attendees_count: Long?,
  public val event_parent: ContainerDto,
  public val event_author_id: String,
  public val event_site: ProfileDto?,
  public val event_capacity: Long?,
  public val event_spots_left: Long?,
  public val event_can_register: Boolean?,
  public val event_attendancy_type: DbAttendancyType,
  public val event_impression_count: Long?,
) {
  /**
   * Each adapter maps one typed column to text. Start and end have separate adapters although both
   * hold DueDate, so each column can be encoded on its own. This gives ten adapters, one for each
   * non-primitive column.
   */
  public class Adapter(
    public val eventTypeAdapter: ColumnAdapter<LearningType, String>,
    public val eventStartAtAdapter: ColumnAdapter<DueDate, String>,
    public val eventEndAtAdapter: ColumnAdapter<DueDate, String>,
    public val eventFeaturedImageAdapter: ColumnAdapter<LearningImage, String>,
    public val eventRegistrationStatusAdapter: ColumnAdapter<AttendanceDto, String>,
    public val eventExternalUrlAdapter: ColumnAdapter<ExternalUrl, String>,
    public val eventReactionAdapter: ColumnAdapter<DbReactions, String>,
    public val eventParentAdapter: ColumnAdapter<ContainerDto, String>,
    public val eventSiteAdapter: ColumnAdapter<ProfileDto, String>,
    public val eventAttendancyTypeAdapter: ColumnAdapter<DbAttendancyType, String>,
  )
}
