/*
 * Builds the two databases of the app, each in two steps: a Context overload makes an Android
 * SQLite driver from the schema and passes it to the driver overload, which attaches the column
 * adapters. Database runs on the app.cash driver types and AppDatabase on the com.squareup ones,
 * so a driver made for one does not fit the other. Adapters made from kotlinx.serialization
 * serializers are built once per call and shared by every column that holds the same type. Enum
 * columns use either the library's EnumColumnAdapter or an adapter given the enum's UNKNOWN
 * constant. No database object is cached, so each call returns a new one over the driver it is
 * given.
 */
package app.db.factory

import android.content.Context
import app.article.DbArticle
import app.comment.DbComment
import app.community.Community
import app.database.ColumnAdapters
import app.database.queries.AppDatabase
import app.cash.sqldelight.EnumColumnAdapter
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.db.alertfeed.AlertFeedAdapter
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
import app.db.learning.Learning
import app.db.learning.LearningCategory
import app.db.personalfeed.DbPersonalFeed
import app.db.post.DbPost
import app.db.shortcut.DbHomePageShortcut
import app.db.spacefeed.DbSpaceFeed
import app.db.stream.StreamPageRecord
import app.db.stream.StreamRecord
import app.db.user.BlocksUserAdapter
import app.db.user.UserAdapter
import app.db.video.DbVideo
import app.db.videoplaylist.DbVideoPlaylist
import app.event.db.DbEvent
import app.owner.db.AccountType
import app.owner.db.Customization
import app.owner.db.Owner
import app.page.db.DbPage
import app.page.db.LearningMetadata
import app.space.db.DomainPost
import app.space.db.SpaceNavigationAdapter
import app.space.model.SpaceStats
import app.space.model.SpaceSubscriptions
import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.database.model.DbStatus
import com.calvinor.android.features.comment.model.DbCommentableEntityType
import com.calvinor.android.features.community.data.model.DbDriveFolder
import ixriza.bundleAdapter
import ixriza.channelAdapter
import ixriza.formatAdapter
import ixriza.groupAdapter
import ixriza.historyAdapter
import ixriza.kindAdapter
import ixriza.levelAdapter
import ixriza.modeAdapter
import ixriza.optionAdapter
import ixriza.phaseAdapter
import ixriza.profileAdapter
import ixriza.roleAdapter
import ixriza.scopeAdapter
import ixriza.sourceAdapter
import ixriza.stateAdapter
import ixriza.tagAdapter
import ixriza.targetAdapter
import ixriza.valueAdapter
import ixriza.valueListAdapter
import kotlinx.serialization.builtins.ListSerializer
import storage.common.ContainerDto
import storage.common.DbReactionCounts
import storage.common.DbReactions
import storage.common.ExternalUrl
import storage.common.LearningImage
import storage.common.LinkDto
import text.LocalizedText

/**
 * File name of the content database in the app's database directory.
 */
public const val DATABASE_NAME: String = "calvinor.db"

/**
 * Opens the content database on the Android SQLite driver, creating its tables on first use. A
 * null name keeps it in memory.
 */
public fun openDatabase(context: Context, name: String? = DATABASE_NAME): Database =
  openDatabase(AndroidSqliteDriver(Database::class.getSchema(), context, name))

/**
 * The content database on a driver whose schema is already created, with every column adapter.
 */
public fun openDatabase(driver: SqlDriver): Database {
  // One LocalizedText adapter serves every LocalizedText column below: directory, enrollment
  // entry, shortcut, certificate, category, three learning columns and three space columns. A
  // change to how it encodes changes all of them together, and rows already stored must still
  // decode.
  val localizedTextAdapter = jsonAdapter(LocalizedText.serializer())
  // Shared by the image columns of article, event, certificate, learning, category and page.
  val imageAdapter = jsonAdapter(LearningImage.serializer())
  // Shared by the container columns of article, event, page, post, video and playlist. In DbPost
  // it fills post_parentAdapter, the fourth constructor slot.
  val containerAdapter = jsonAdapter(ContainerDto.serializer())
  // Each table adapter here is named, but inside every Adapter constructor the arguments are
  // positional and must follow that constructor's parameter order. Two adapters with the same type
  // can be swapped without a compile error. For example, DbEvent receives dueDateAdapter in both
  // its second and third slots for its two date columns, and Learning receives
  // localizedTextAdapter in its second, third and sixth slots. Owner takes an enum adapter for
  // AccountType first, then string-list and Customization adapters.
  return Database::class.createDatabase(
    driver = driver,
    dbAlertFeedAdapter = AlertFeedAdapter.Adapter(levelAdapter, optionAdapter),
    dbArticleAdapter = DbArticle.DbArticleAdapter(
      scopeAdapter, imageAdapter, dueDateAdapter, formatAdapter, roleAdapter, containerAdapter,
    ),
    dbBlocksImageAdapter = BlocksImageAdapter.Adapter(scopeAdapter),
    dbBlocksUserAdapter = BlocksUserAdapter.Adapter(scopeAdapter),
    dbDirectoryAdapter = DbDirectory.Adapter(localizedTextAdapter),
    dbDirectoryEntryAdapter = DbDirectoryEntry.Adapter(formatAdapter),
    dbDocumentAdapter = DbDocument.Adapter(stateAdapter),
    dbEnrollmentEntryAdapter = DbEnrollmentEntry.Adapter(localizedTextAdapter),
    dbEnrollmentItemAdapter = EnrollmentItemAdapter.Adapter(EnumColumnAdapter()),
    dbEnrollmentItemEntryAdapter = DbEnrollmentItemEntry.Adapter(dueDateAdapter),
    dbEventAdapter = DbEvent.Adapter(
      scopeAdapter, dueDateAdapter, dueDateAdapter, imageAdapter, phaseAdapter,
      jsonAdapter(ExternalUrl.serializer()), roleAdapter, containerAdapter, formatAdapter, tagAdapter,
    ),
    dbHomePageShortcutAdapter = DbHomePageShortcut.Adapter(localizedTextAdapter, targetAdapter),
    dbLearnerCertificateAdapter = LearnerCertificateAdapter(localizedTextAdapter, imageAdapter),
    dbLearningAdapter = Learning.Adapter(
      scopeAdapter, localizedTextAdapter, localizedTextAdapter, imageAdapter, EnumColumnAdapter(),
      localizedTextAdapter, dueDateAdapter,
    ),
    dbLearningCategoryAdapter = LearningCategory.CategoryColumnAdapters(localizedTextAdapter, imageAdapter),
    dbMobileConfigurationAdapter = MobileConfigurationAdapter.Adapter(bundleAdapter),
    dbOwnerAdapter = Owner.OwnerAdapter(
      enumAdapter(AccountType.UNKNOWN), stringListAdapter, jsonAdapter(Customization.serializer()),
      stringListAdapter, stringListAdapter, stringListAdapter, stringListAdapter, stringListAdapter,
      stringListAdapter, stringListAdapter, stringListAdapter, stringListAdapter,
    ),
    dbPageAdapter = DbPage.DbPageAdapter(
      scopeAdapter, imageAdapter, jsonAdapter(ListSerializer(LearningMetadata.serializer())),
      dueDateAdapter, formatAdapter, roleAdapter, containerAdapter,
    ),
    dbPersonalFeedAdapter = DbPersonalFeed.Adapter(historyAdapter),
    dbPostAdapter = DbPost.Adapter(valueAdapter, groupAdapter, modeAdapter, containerAdapter, formatAdapter),
    dbSpaceAdapter = DomainPost.Adapter(
      localizedTextAdapter, formatAdapter, localizedTextAdapter, localizedTextAdapter,
      textListAdapter, textListAdapter, textListAdapter, jsonAdapter(SpaceStats.serializer()),
      textListAdapter, EnumColumnAdapter(), jsonAdapter(SpaceSubscriptions.serializer()),
      EnumColumnAdapter(), channelAdapter,
    ),
    dbSpaceFeedAdapter = DbSpaceFeed.Adapter(valueListAdapter),
    dbSpaceNavigationAdapter = SpaceNavigationAdapter(textListAdapter),
    dbStreamAdapter = StreamRecord.Adapter(kindAdapter),
    dbStreamPageAdapter = StreamPageRecord.Adapter(jsonAdapter(ListSerializer(app.stream.model.StreamItem.serializer()))),
    dbUserAdapter = UserAdapter.Adapter(profileAdapter),
    dbUserCommunityFeedAdapter = DbUserCommunityFeed.Adapter(sourceAdapter),
    dbVideoAdapter = DbVideo.Adapter(containerAdapter),
    dbVideoPlaylistAdapter = DbVideoPlaylist.Adapter(containerAdapter),
  )
}

/**
 * File name of the comments, communities and notification center database.
 */
public const val APP_DATABASE_NAME: String = "calvinor_app.db"

/**
 * Opens the SQLDelight 1 database of comments, communities and the notification center on the
 * Android SQLite driver, creating its tables on first use. A null name keeps it in memory.
 */
public fun openAppDatabase(context: Context, name: String? = APP_DATABASE_NAME): AppDatabase =
  openAppDatabase(com.squareup.sqldelight.android.AndroidSqliteDriver(AppDatabase.Schema, context, name))

/**
 * The app database on a driver whose schema is already created, with every column adapter.
 */
public fun openAppDatabase(driver: com.squareup.sqldelight.db.SqlDriver): AppDatabase {
  // This one DbLocalizedString adapter serves four columns: the comment title and three community
  // columns (localizedString, titleAdapter, localizedString2).
  val localizedStringAdapter = ColumnAdapters.json(DbLocalizedString.serializer())
  // Privacy and renderingType use the library's EnumColumnAdapter, which stores the constant's
  // name and reads it back with enumValueOf. A stored name that no longer exists in the enum
  // throws when the row is read. The comment's entity type and status columns use enumWithUnknown
  // with each enum's UNKNOWN constant instead.
  return AppDatabase(
    driver = driver,
    adapters = DbComment.Adapter(
      commentableEntityType = ColumnAdapters.enumWithUnknown(DbCommentableEntityType.UNKNOWN),
      mentions = ColumnAdapters.stringList,
      attachments = ColumnAdapters.stringList,
      link = ColumnAdapters.json(LinkDto.serializer()),
      status = ColumnAdapters.enumWithUnknown(DbStatus.UNKNOWN),
      permissionInfo = ColumnAdapters.permissionInfo,
      tags = ColumnAdapters.stringList,
      images = ColumnAdapters.stringList,
      title = localizedStringAdapter,
      reactions = ColumnAdapters.json(DbReactions.serializer()),
      reactionCounts = ColumnAdapters.json(DbReactionCounts.serializer()),
    ),
    communityAdapters = Community.Adapter(
      localizedString = localizedStringAdapter,
      driveFolder = ColumnAdapters.json(DbDriveFolder.serializer()),
      adminIds = ColumnAdapters.stringList,
      managerIds = ColumnAdapters.stringList,
      writerIds = ColumnAdapters.stringList,
      titleAdapter = localizedStringAdapter,
      localizedString2 = localizedStringAdapter,
      privacy = com.squareup.sqldelight.EnumColumnAdapter(),
      writerIds2 = ColumnAdapters.stringList,
      renderingType = com.squareup.sqldelight.EnumColumnAdapter(),
    ),
  )
}
