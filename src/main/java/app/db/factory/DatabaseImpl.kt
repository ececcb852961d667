/*
 * Builds the content database from one SqlDriver and one column adapter per table that has typed
 * columns. Each query holder gets the shared driver plus only the adapters for the columns it
 * maps, and because TransacterImpl sits on that same driver, one transaction can span every
 * holder. Holders are created eagerly as vals in declaration order; none reads another, so that
 * order has no effect. The nested Schema creates every table and the dbSpaceView view on a fresh
 * database and reports version 1; Schema.create has to run before any holder's statement touches
 * those tables.
 */
package app.db.factory

import app.article.ArticleQueries
import app.article.DbArticle
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.db.alertfeed.AlertFeedAdapter
import app.db.analytics.AnalyticsQueries
import app.db.blocks.BlocksImageAdapter
import app.db.communityfeed.DbUserCommunityFeed
import app.db.configuration.MobileConfigurationAdapter
import app.db.database.Database
import app.db.directory.DbDirectory
import app.db.directory.DbDirectoryEntry
import app.db.document.DbDocument
import app.db.enrollment.DbEnrollmentEntry
import app.db.enrollment.DbEnrollmentItemEntry
import app.db.enrollment.EnrollmentItemAdapter
import app.db.learning.LearnerCertificateAdapter
import app.db.learning.LearnerSummaryQueries
import app.db.learning.Learning
import app.db.learning.LearningCategory
import app.db.learning.LearningCategoryCodeQueries
import app.db.learning.LearningCategoryQueries
import app.db.learning.LearningQueries
import app.db.learning.MandatoryLearningQueries
import app.db.personalfeed.DbPersonalFeed
import app.db.post.DbPost
import app.db.shortcut.DbHomePageShortcut
import app.db.spacefeed.DbSpaceFeed
import app.db.stream.ContentPagesQueries
import app.db.stream.StreamPageRecord
import app.db.stream.StreamsQueries
import app.db.stream.StreamRecord
import app.db.user.BlocksUserAdapter
import app.db.user.UserAdapter
import app.db.video.DbVideo
import app.db.videoplaylist.DbVideoPlaylist
import app.event.db.DbEvent
import app.event.db.EventQueries
import app.images.ImagesQueries
import app.images.PageImagesQueries
import app.owner.db.Owner
import app.owner.db.OwnerQueries
import app.page.db.DbPage
import app.page.db.DbPageQueries
import app.space.db.DomainPost
import app.space.db.SpaceNavigationAdapter
import app.space.db.SpaceViewQueries

/**
 * The tables without queries of their own here still take their adapters, so the constructor keeps
 * the one order that createDatabase passes.
 */
internal class DatabaseImpl(
  driver: SqlDriver,
  dbAlertFeedAdapter: AlertFeedAdapter.Adapter,
  dbArticleAdapter: DbArticle.DbArticleAdapter,
  dbBlocksImageAdapter: BlocksImageAdapter.Adapter,
  dbBlocksUserAdapter: BlocksUserAdapter.Adapter,
  dbDirectoryAdapter: DbDirectory.Adapter,
  dbDirectoryEntryAdapter: DbDirectoryEntry.Adapter,
  dbDocumentAdapter: DbDocument.Adapter,
  dbEnrollmentEntryAdapter: DbEnrollmentEntry.Adapter,
  dbEnrollmentItemAdapter: EnrollmentItemAdapter.Adapter,
  dbEnrollmentItemEntryAdapter: DbEnrollmentItemEntry.Adapter,
  dbEventAdapter: DbEvent.Adapter,
  dbHomePageShortcutAdapter: DbHomePageShortcut.Adapter,
  dbLearnerCertificateAdapter: LearnerCertificateAdapter,
  dbLearningAdapter: Learning.Adapter,
  dbLearningCategoryAdapter: LearningCategory.CategoryColumnAdapters,
  dbMobileConfigurationAdapter: MobileConfigurationAdapter.Adapter,
  dbOwnerAdapter: Owner.OwnerAdapter,
  dbPageAdapter: DbPage.DbPageAdapter,
  dbPersonalFeedAdapter: DbPersonalFeed.Adapter,
  dbPostAdapter: DbPost.Adapter,
  dbSpaceAdapter: DomainPost.Adapter,
  dbSpaceFeedAdapter: DbSpaceFeed.Adapter,
  dbSpaceNavigationAdapter: SpaceNavigationAdapter,
  dbStreamAdapter: StreamRecord.Adapter,
  dbStreamPageAdapter: StreamPageRecord.Adapter,
  dbUserAdapter: UserAdapter.Adapter,
  dbUserCommunityFeedAdapter: DbUserCommunityFeed.Adapter,
  dbVideoAdapter: DbVideo.Adapter,
  dbVideoPlaylistAdapter: DbVideoPlaylist.Adapter,
) : TransacterImpl(driver), Database {
  /**
   * Needs no adapter because every dbAnalytics column is plain TEXT or INTEGER, read back as
   * String or Long.
   */
  override val analyticsQueries: AnalyticsQueries = AnalyticsQueries(driver)

  /**
   * Takes no adapter, so every value it binds or reads passes through the driver as plain text or
   * integer.
   */
  override val contentFileQueries: app.db.file.ContentFileQueries = app.db.file.ContentFileQueries(driver)

  /**
   * Gets the same post and user adapter instances as postQueries and userQueries, so a typed post
   * or user column decodes here exactly as it does there.
   */
  override val feedBlockQueries: app.space.db.FeedBlockQueries =
      app.space.db.FeedBlockQueries(driver, dbPostAdapter, dbUserAdapter)

  /**
   * Typed post columns go through dbPostAdapter both ways: encode on write, decode on read.
   */
  override val postQueries: app.db.post.PostQueries = app.db.post.PostQueries(driver, dbPostAdapter)

  /**
   * Receives dbSpaceAdapter, typed DomainPost.Adapter, which is the same instance spaceViewQueries
   * gets for the space columns.
   */
  override val publicationQueries: app.space.db.PublicationQueries =
      app.space.db.PublicationQueries(driver, dbSpaceAdapter)

  /**
   * Gets only the navigation adapter, the one that also reaches spaceViewQueries. In
   * dbSpaceNavigation, space_subspaces is nullable TEXT, keyed by space_id.
   */
  override val spaceQueries: app.space.db.SpaceQueries =
      app.space.db.SpaceQueries(driver, dbSpaceNavigationAdapter)

  /**
   * Built without an adapter. In the schema, dbSpaceTag is keyed on (space_id, space_tag), so one
   * tag occurs at most once per space.
   */
  override val tagQueries: app.space.db.SpaceTagQueries = app.space.db.SpaceTagQueries(driver)

  /**
   * dbUserAdapter is shared with feedBlockQueries. In dbUser, user_profile is NOT NULL TEXT, while
   * user_role and user_site may be NULL.
   */
  override val userQueries: app.db.user.UserQueries = app.db.user.UserQueries(driver, dbUserAdapter)

  /**
   * Gets only the video adapter. In dbVideo, video_parent is NOT NULL and video_title may be NULL.
   */
  override val videoQueries: app.db.video.VideoQueries = app.db.video.VideoQueries(driver, dbVideoAdapter)

  /**
   * Gets only the playlist adapter. dbVideoPlaylist mirrors dbVideo's shape: an id key, a nullable
   * title and a required parent.
   */
  override val videoPlaylistQueries: app.db.videoplaylist.VideoPlaylistQueries =
      app.db.videoplaylist.VideoPlaylistQueries(driver, dbVideoPlaylistAdapter)

  /**
   * Article columns such as article_reactions and article_parent are stored as TEXT and mapped
   * through dbArticleAdapter.
   */
  override val articleQueries: ArticleQueries = ArticleQueries(driver, dbArticleAdapter)

  /**
   * dbEventAdapter maps dbEvent's typed TEXT columns. Its counts, such as event_comment_count (NOT
   * NULL) and event_capacity (nullable), stay plain integers.
   */
  override val eventQueries: EventQueries = EventQueries(driver, dbEventAdapter)

  /**
   * Takes no adapter. In dbImage, width and height are nullable INTEGER, so an image can be stored
   * by url before its size is known.
   */
  override val imagesQueries: ImagesQueries = ImagesQueries(driver)

  /**
   * The dbBlocksImage adapter turns block_type into a LearningType. The table's key (block_type,
   * block_id, image_url) lets one url appear once per block.
   */
  override val pageImagesQueries: PageImagesQueries = PageImagesQueries(driver, dbBlocksImageAdapter)

  /**
   * Built with the driver alone. dbCurrentLearning has no key, so the same learning_id can be
   * stored more than once.
   */
  override val currentLearningQueries: app.db.learning.CurrentLearningQueries =
      app.db.learning.CurrentLearningQueries(driver)

  /**
   * Takes no adapter. dbLearnerSummary has three NOT NULL integers and no key, so nothing in the
   * schema limits it to one row.
   */
  override val learnerSummaryQueries: LearnerSummaryQueries = LearnerSummaryQueries(driver)

  /**
   * Takes no adapter. dbLearningCategoryCode's UNIQUE pair makes a second insert of the same code
   * and learning fail, unless the statement says otherwise.
   */
  override val learningCategoryCodeQueries: LearningCategoryCodeQueries =
      LearningCategoryCodeQueries(driver)

  /**
   * dbLearningCategoryAdapter has the type LearningCategory.CategoryColumnAdapters, not an Adapter
   * class like most of the others.
   */
  override val learningCategoryQueries: LearningCategoryQueries =
      LearningCategoryQueries(driver, dbLearningCategoryAdapter)

  /**
   * In dbLearning, learning_is_recommended defaults to 0, so an insert that leaves it out stores
   * false as an integer.
   */
  override val learningQueries: LearningQueries = LearningQueries(driver, dbLearningAdapter)

  /**
   * Takes no adapter. dbMandatoryLearning is keyed by learning_id, so each learning holds one
   * position.
   */
  override val mandatoryLearningQueries: MandatoryLearningQueries = MandatoryLearningQueries(driver)

  /**
   * dbOwner keeps its flags as INTEGER NOT NULL (for example account_isSuperAdmin), while the
   * lists and settings are nullable TEXT mapped by dbOwnerAdapter.
   */
  override val ownerQueries: OwnerQueries = OwnerQueries(driver, dbOwnerAdapter)

  /**
   * dbPageAdapter maps the typed TEXT columns of dbPage; page_can_share is a nullable integer.
   */
  override val pageQueries: DbPageQueries = DbPageQueries(driver, dbPageAdapter)

  /**
   * Needs both adapters because dbSpaceView returns dbSpace's columns plus space_subspaces from
   * dbSpaceNavigation. Through the LEFT JOIN, a space with no navigation row still appears, with
   * space_subspaces NULL.
   */
  override val spaceViewQueries: SpaceViewQueries =
      SpaceViewQueries(driver, dbSpaceAdapter, dbSpaceNavigationAdapter)

  /**
   * Uses the same stream page adapter instance as streamsQueries, so page_sources decodes alike in
   * both.
   */
  override val contentPagesQueries: ContentPagesQueries = ContentPagesQueries(driver, dbStreamPageAdapter)

  /**
   * dbStreamPage is keyed on (stream_id, page_position), so each stream has one row per position.
   */
  override val streamsQueries: StreamsQueries = StreamsQueries(driver, dbStreamAdapter, dbStreamPageAdapter)

  /**
   * Version 1 is the first schema, so there is nothing to migrate yet. Column order in each table
   * is the order the queries read with SELECT *.
   */
  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // Any value other than the stored one sends the driver to migrate. migrate does nothing, so a
    // higher number alone leaves existing tables unchanged.
    override val version: Long
      get() = 1

    // Runs on an empty database only. Every statement is CREATE TABLE or CREATE VIEW without IF
    // NOT EXISTS, so running it against existing tables fails at the first one.
    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // Runs in list order, with a null identifier and zero parameters, because none of these
      // statements takes a bound value. The view comes last, after both tables it reads.
      STATEMENTS.forEach { statement -> driver.execute(null, statement, 0) }
      return QueryResult.Unit
    }

    // Ignores both versions and never invokes the AfterVersion callbacks, since schema version 1
    // has no earlier layout to upgrade from.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit

    // Tables are listed alphabetically, with the view at the end. Typed values are stored as TEXT
    // through the adapters (JSON, enum names, ISO dates) and flags as INTEGER. Keys differ from
    // table to table: single ids; composite keys such as dbFeedBlock's four columns; the UNIQUE
    // pair in dbLearningCategoryCode; an INTEGER page key in dbPersonalFeed; and no key at all in
    // dbCurrentLearning, dbDirectoryEntry and dbLearnerSummary.
    private val STATEMENTS: List<String> = listOf(
      """
      |CREATE TABLE dbAlertFeed (
      |  alert_feed_id TEXT NOT NULL PRIMARY KEY,
      |  alert_feed_notification TEXT NOT NULL,
      |  alert_feed_source TEXT
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbAnalyticsBatch (
      |  batch_id TEXT NOT NULL PRIMARY KEY,
      |  batch_created_at INTEGER NOT NULL
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbAnalyticsEvent (
      |  event_id TEXT NOT NULL PRIMARY KEY,
      |  event_session_id TEXT NOT NULL,
      |  event_type TEXT NOT NULL,
      |  event_properties TEXT NOT NULL,
      |  event_created_at INTEGER NOT NULL,
      |  event_batch_id TEXT
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbAnalyticsSession (
      |  session_id TEXT NOT NULL PRIMARY KEY,
      |  session_started_at INTEGER NOT NULL
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbArticle (
      |  article_id TEXT NOT NULL PRIMARY KEY,
      |  article_type TEXT NOT NULL,
      |  article_title TEXT,
      |  article_excerpt TEXT,
      |  article_image TEXT,
      |  article_published_at TEXT,
      |  article_author_id TEXT,
      |  article_site TEXT,
      |  article_reactions TEXT,
      |  article_parent TEXT NOT NULL,
      |  article_impression_count INTEGER
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbBlocksImage (
      |  block_type TEXT NOT NULL,
      |  block_id TEXT NOT NULL,
      |  image_url TEXT NOT NULL,
      |  PRIMARY KEY (block_type, block_id, image_url)
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbBlocksUser (
      |  block_type TEXT NOT NULL,
      |  block_id TEXT NOT NULL,
      |  user_id TEXT NOT NULL,
      |  PRIMARY KEY (block_type, block_id, user_id)
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbContentFile (
      |  file_id TEXT NOT NULL,
      |  content_id TEXT NOT NULL,
      |  file_name TEXT,
      |  file_url TEXT,
      |  PRIMARY KEY (content_id, file_id)
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbContentIndex (
      |  content_id TEXT NOT NULL PRIMARY KEY,
      |  content_type TEXT NOT NULL
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbCurrentLearning (
      |  learning_id TEXT NOT NULL,
      |  learning_position INTEGER NOT NULL
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbDirectory (
      |  directory_id TEXT NOT NULL PRIMARY KEY,
      |  directory_title TEXT NOT NULL
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbDirectoryEntry (
      |  directory_id TEXT NOT NULL,
      |  entry_profile TEXT NOT NULL,
      |  entry_position INTEGER NOT NULL
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbDocument (
      |  document_id TEXT NOT NULL PRIMARY KEY,
      |  document_title TEXT,
      |  document_link TEXT NOT NULL
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbEnrollmentEntry (
      |  enrollment_id TEXT NOT NULL PRIMARY KEY,
      |  enrollment_title TEXT NOT NULL
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbEnrollmentItem (
      |  enrollment_item_id TEXT NOT NULL PRIMARY KEY,
      |  enrollment_id TEXT NOT NULL,
      |  enrollment_item_type TEXT NOT NULL
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbEnrollmentItemEntry (
      |  enrollment_item_id TEXT NOT NULL PRIMARY KEY,
      |  enrollment_item_due_date TEXT
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbEvent (
      |  event_id TEXT NOT NULL PRIMARY KEY,
      |  event_type TEXT NOT NULL,
      |  event_start_at TEXT NOT NULL,
      |  event_end_at TEXT NOT NULL,
      |  event_featured_image TEXT,
      |  event_title TEXT NOT NULL,
      |  event_intro TEXT,
      |  event_registration_status TEXT,
      |  event_external_url TEXT,
      |  event_comment_count INTEGER NOT NULL,
      |  event_reaction TEXT,
      |  event_attendees_count INTEGER,
      |  event_parent TEXT NOT NULL,
      |  event_author_id TEXT NOT NULL,
      |  event_site TEXT,
      |  event_capacity INTEGER,
      |  event_spots_left INTEGER,
      |  event_can_register INTEGER,
      |  event_attendancy_type TEXT NOT NULL,
      |  event_impression_count INTEGER
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbFeedBlock (
      |  space_id TEXT NOT NULL,
      |  content_type TEXT NOT NULL,
      |  block_position INTEGER NOT NULL,
      |  block_type TEXT NOT NULL,
      |  block_id TEXT NOT NULL,
      |  PRIMARY KEY (space_id, content_type, block_type, block_id)
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbHomePageShortcut (
      |  shortcut_id TEXT NOT NULL PRIMARY KEY,
      |  shortcut_title TEXT NOT NULL,
      |  shortcut_target TEXT NOT NULL,
      |  shortcut_position INTEGER NOT NULL
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbImage (
      |  image_url TEXT NOT NULL PRIMARY KEY,
      |  image_width INTEGER,
      |  image_height INTEGER
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbLearnerCertificate (
      |  certificate_id TEXT NOT NULL PRIMARY KEY,
      |  certificate_title TEXT NOT NULL,
      |  certificate_image TEXT
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbLearnerSummary (
      |  learner_summary_points INTEGER NOT NULL,
      |  learner_summary_time INTEGER NOT NULL,
      |  learner_summary_completed_trainings INTEGER NOT NULL
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbLearning (
      |  learning_type TEXT,
      |  learning_id TEXT NOT NULL PRIMARY KEY,
      |  learning_title TEXT NOT NULL,
      |  learning_main_category_title TEXT,
      |  learning_image TEXT,
      |  learning_object_type TEXT NOT NULL,
      |  learning_url TEXT,
      |  learning_progress INTEGER,
      |  learning_is_recommended INTEGER NOT NULL DEFAULT 0,
      |  learning_due_date TEXT
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbLearningCategory (
      |  category_id TEXT NOT NULL PRIMARY KEY,
      |  category_code TEXT NOT NULL,
      |  category_parent_id TEXT,
      |  category_title TEXT NOT NULL,
      |  category_image TEXT,
      |  category_position INTEGER NOT NULL
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbLearningCategoryCode (
      |  learning_category_code TEXT NOT NULL,
      |  learning_id TEXT NOT NULL,
      |  UNIQUE (learning_category_code, learning_id)
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbMandatoryLearning (
      |  learning_id TEXT NOT NULL PRIMARY KEY,
      |  learning_position INTEGER NOT NULL
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbMobileConfiguration (
      |  configuration_id TEXT NOT NULL PRIMARY KEY,
      |  configuration_values TEXT NOT NULL
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbOwner (
      |  account_id TEXT NOT NULL PRIMARY KEY,
      |  account_accountType TEXT,
      |  account_canAccessSA INTEGER NOT NULL,
      |  account_email TEXT,
      |  account_isMobileNotificationEnabled INTEGER NOT NULL,
      |  account_isSuperAdmin INTEGER NOT NULL,
      |  account_firstName TEXT,
      |  account_fullName TEXT,
      |  account_lastName TEXT,
      |  account_lang TEXT,
      |  account_profilePictureUrl TEXT,
      |  account_hasAcceptedTerms INTEGER NOT NULL,
      |  account_socialNetworkAccessList TEXT,
      |  organization_id TEXT NOT NULL,
      |  organization_defaultInstanceId TEXT,
      |  organization_customization TEXT,
      |  organization_features TEXT,
      |  organization_hasTermsAndConditions INTEGER NOT NULL,
      |  organization_mobileInstanceIds TEXT,
      |  organization_mobileSearchInstanceIds TEXT,
      |  organization_name TEXT NOT NULL,
      |  organization_slug TEXT,
      |  organization_socialNetworkCapabilities TEXT,
      |  organization_socialNetworkSettings TEXT,
      |  organization_websiteUrls TEXT,
      |  organization_availableLangs TEXT,
      |  organization_cellUrl TEXT,
      |  organization_defaultHosts TEXT,
      |  organization_hosts TEXT,
      |  admin_permissions_isSiteAdmin INTEGER,
      |  admin_permissions_isCommunityAdmin INTEGER
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbPage (
      |  page_id TEXT NOT NULL PRIMARY KEY,
      |  page_type TEXT NOT NULL,
      |  page_title TEXT,
      |  page_excerpt TEXT,
      |  page_image TEXT,
      |  page_metadata TEXT,
      |  page_published_at TEXT,
      |  page_author_id TEXT,
      |  page_site TEXT,
      |  page_reactions TEXT,
      |  page_parent TEXT NOT NULL,
      |  page_content_type TEXT,
      |  page_can_share INTEGER
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbPersonalFeed (
      |  personal_feed_page INTEGER NOT NULL PRIMARY KEY,
      |  personal_feed_stories TEXT NOT NULL
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbPost (
      |  post_id TEXT NOT NULL PRIMARY KEY,
      |  post_kind TEXT NOT NULL,
      |  post_tags TEXT,
      |  post_article TEXT,
      |  post_title TEXT,
      |  post_content TEXT,
      |  post_author_id TEXT NOT NULL,
      |  post_parent TEXT NOT NULL,
      |  post_site TEXT
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbSpace (
      |  space_id TEXT NOT NULL PRIMARY KEY,
      |  space_slug TEXT NOT NULL,
      |  space_site TEXT NOT NULL,
      |  space_title TEXT NOT NULL,
      |  space_description TEXT,
      |  space_owners TEXT,
      |  space_editors TEXT,
      |  space_moderators TEXT,
      |  space_picture TEXT,
      |  space_stats TEXT,
      |  space_tags TEXT,
      |  space_my_membership TEXT NOT NULL,
      |  space_is_public INTEGER,
      |  space_is_locked INTEGER,
      |  space_is_archived INTEGER,
      |  space_is_featured INTEGER,
      |  space_is_hidden INTEGER,
      |  space_is_trending INTEGER,
      |  space_is_verified INTEGER,
      |  space_my_subscriptions TEXT NOT NULL,
      |  space_visibility TEXT NOT NULL,
      |  space_is_deleted INTEGER,
      |  space_rendering_type TEXT NOT NULL,
      |  space_created_at TEXT,
      |  space_updated_at TEXT
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbSpaceFeed (
      |  space_id TEXT NOT NULL PRIMARY KEY,
      |  space_feed_kinds TEXT NOT NULL
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbSpaceIdentifier (
      |  space_slug TEXT NOT NULL PRIMARY KEY,
      |  space_id TEXT NOT NULL
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbSpaceNavigation (
      |  space_id TEXT NOT NULL PRIMARY KEY,
      |  space_subspaces TEXT
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbSpaceTag (
      |  space_id TEXT NOT NULL,
      |  space_tag TEXT NOT NULL,
      |  PRIMARY KEY (space_id, space_tag)
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbStream (
      |  stream_id TEXT NOT NULL PRIMARY KEY,
      |  stream_kind TEXT NOT NULL
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbStreamPage (
      |  stream_id TEXT NOT NULL,
      |  page_position INTEGER NOT NULL,
      |  page_sources TEXT NOT NULL,
      |  PRIMARY KEY (stream_id, page_position)
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbUser (
      |  user_id TEXT NOT NULL PRIMARY KEY,
      |  user_profile TEXT NOT NULL,
      |  user_role TEXT,
      |  user_site TEXT
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbUserCommunityFeed (
      |  user_id TEXT NOT NULL PRIMARY KEY,
      |  community_feed_sources TEXT NOT NULL
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbVideo (
      |  video_id TEXT NOT NULL PRIMARY KEY,
      |  video_title TEXT,
      |  video_parent TEXT NOT NULL
      |)
      """.trimMargin(),
      """
      |CREATE TABLE dbVideoPlaylist (
      |  playlist_id TEXT NOT NULL PRIMARY KEY,
      |  playlist_title TEXT,
      |  playlist_parent TEXT NOT NULL
      |)
      """.trimMargin(),
      // The space columns in dbSpace's order, with the sub-spaces before the two dates, as
      // SpaceViewQueries reads them.
      """
      |CREATE VIEW dbSpaceView AS
      |SELECT dbSpace.space_id, dbSpace.space_slug, dbSpace.space_site, dbSpace.space_title,
      |  dbSpace.space_description, dbSpace.space_owners, dbSpace.space_editors,
      |  dbSpace.space_moderators, dbSpace.space_picture, dbSpace.space_stats, dbSpace.space_tags,
      |  dbSpace.space_my_membership, dbSpace.space_is_public, dbSpace.space_is_locked,
      |  dbSpace.space_is_archived, dbSpace.space_is_featured, dbSpace.space_is_hidden,
      |  dbSpace.space_is_trending, dbSpace.space_is_verified, dbSpace.space_my_subscriptions,
      |  dbSpace.space_visibility, dbSpace.space_is_deleted, dbSpace.space_rendering_type,
      |  dbSpaceNavigation.space_subspaces, dbSpace.space_created_at, dbSpace.space_updated_at
      |FROM dbSpace
      |LEFT JOIN dbSpaceNavigation ON dbSpaceNavigation.space_id = dbSpace.space_id
      """.trimMargin(),
    )
  }
}
