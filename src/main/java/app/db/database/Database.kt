/*
 * Gives callers one query holder per group of tables, all behind one Transacter, so writes made
 * through several holders can share a transaction. DatabaseImpl builds every holder once at
 * construction from the same driver, so each property there returns the same instance every time.
 */
package app.db.database

import app.article.ArticleQueries
import app.db.analytics.AnalyticsQueries
import app.cash.sqldelight.Transacter
import app.db.learning.LearnerSummaryQueries
import app.db.learning.LearningCategoryCodeQueries
import app.db.learning.LearningCategoryQueries
import app.db.learning.LearningQueries
import app.db.learning.MandatoryLearningQueries
import app.event.db.EventQueries
import app.images.ImagesQueries
import app.images.PageImagesQueries
import app.owner.db.OwnerQueries
import app.page.db.DbPageQueries
import app.space.db.SpaceViewQueries
import app.db.stream.ContentPagesQueries
import app.db.stream.StreamsQueries

/**
 * The app's content database: one set of queries per table. Its schema and a new instance come
 * from the extensions in app.db.factory.
 */
public interface Database : Transacter {
  public val contentFileQueries: app.db.file.ContentFileQueries

  public val feedBlockQueries: app.space.db.FeedBlockQueries

  public val postQueries: app.db.post.PostQueries

  public val publicationQueries: app.space.db.PublicationQueries

  public val spaceQueries: app.space.db.SpaceQueries

  public val tagQueries: app.space.db.SpaceTagQueries

  public val userQueries: app.db.user.UserQueries

  public val videoQueries: app.db.video.VideoQueries

  public val videoPlaylistQueries: app.db.videoplaylist.VideoPlaylistQueries

  /**
   * DatabaseImpl builds this holder from the driver alone, with no column adapter.
   */
  public val analyticsQueries: AnalyticsQueries

  public val articleQueries: ArticleQueries

  public val contentPagesQueries: ContentPagesQueries

  public val currentLearningQueries: app.db.learning.CurrentLearningQueries

  public val eventQueries: EventQueries

  public val imagesQueries: ImagesQueries

  public val pageImagesQueries: PageImagesQueries

  public val learnerSummaryQueries: LearnerSummaryQueries

  public val learningCategoryCodeQueries: LearningCategoryCodeQueries

  public val learningCategoryQueries: LearningCategoryQueries

  public val learningQueries: LearningQueries

  public val mandatoryLearningQueries: MandatoryLearningQueries

  public val ownerQueries: OwnerQueries

  public val pageQueries: DbPageQueries

  public val spaceViewQueries: SpaceViewQueries

  /**
   * DatabaseImpl gives this holder both the stream adapter and the stream page adapter;
   * contentPagesQueries gets the same stream page adapter instance.
   */
  public val streamsQueries: StreamsQueries
}
