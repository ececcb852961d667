/*
 * Builds the generated Database through two extensions on its KClass, so callers write
 * Database::class.getSchema() and Database::class.createDatabase(...). getSchema hands out the
 * SqlSchema held by DatabaseImpl. Its QueryResult.Value type means its operations complete
 * synchronously against a driver. createDatabase takes one SqlDriver plus one adapter object per
 * named table parameter and passes all of them into a single new DatabaseImpl. The receiver KClass
 * is never read in either function; it only scopes the calls to Database.
 */
package app.db.factory

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.db.alertfeed.AlertFeedAdapter
import app.article.DbArticle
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
import app.event.db.DbEvent
import app.db.learning.LearnerCertificateAdapter
import app.db.learning.Learning
import app.db.learning.LearningCategory
import app.owner.db.Owner
import app.page.db.DbPage
import app.db.personalfeed.DbPersonalFeed
import app.db.post.DbPost
import app.db.shortcut.DbHomePageShortcut
import app.space.db.DomainPost
import app.space.db.SpaceNavigationAdapter
import app.db.spacefeed.DbSpaceFeed
import app.db.stream.StreamPageRecord
import app.db.stream.StreamRecord
import app.db.user.BlocksUserAdapter
import app.db.user.UserAdapter
import app.db.video.DbVideo
import app.db.videoplaylist.DbVideoPlaylist
import kotlin.reflect.KClass

/**
 * Returns the same DatabaseImpl.Schema object on every call, whatever KClass<Database> value it is
 * called on.
 */
public fun KClass<Database>.getSchema(): SqlSchema<QueryResult.Value<Unit>> = DatabaseImpl.Schema

/**
 * Passes the driver and every adapter to DatabaseImpl by position, in exactly the order of this
 * parameter list. Adding, removing or reordering a table's adapter means changing both lists
 * together. Each call constructs a new DatabaseImpl around the given driver.
 */
public fun KClass<Database>.createDatabase(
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
  dbVideoPlaylistAdapter: DbVideoPlaylist.Adapter
): Database = DatabaseImpl(driver, dbAlertFeedAdapter, dbArticleAdapter, dbBlocksImageAdapter,
    dbBlocksUserAdapter, dbDirectoryAdapter, dbDirectoryEntryAdapter, dbDocumentAdapter,
    dbEnrollmentEntryAdapter, dbEnrollmentItemAdapter, dbEnrollmentItemEntryAdapter,
    dbEventAdapter, dbHomePageShortcutAdapter, dbLearnerCertificateAdapter, dbLearningAdapter,
    dbLearningCategoryAdapter, dbMobileConfigurationAdapter, dbOwnerAdapter, dbPageAdapter,
    dbPersonalFeedAdapter, dbPostAdapter, dbSpaceAdapter, dbSpaceFeedAdapter,
    dbSpaceNavigationAdapter, dbStreamAdapter, dbStreamPageAdapter, dbUserAdapter,
    dbUserCommunityFeedAdapter, dbVideoAdapter, dbVideoPlaylistAdapter)
