/*
 * Stores and observes a space's data in a SQLDelight database. Most write methods open a database
 * transaction and hand off to a private TransactionWithoutReturn extension, so the statements in
 * one call commit or roll back together. Feed blocks are stored per space under a ContentType,
 * either given directly or mapped from the feed type. Content blocks are sent by subtype to saves
 * that also upsert authors and users and insert files. Read methods turn queries into Flows with
 * asFlow, which re-emits when the queried tables change. Small Flow classes then map each result
 * to display or API objects on Dispatchers.IO.
 */
package app.space.repository

import app.cash.sqldelight.TransactionWithoutReturn
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import app.content.ApiApprovalStatus as ApiClient
import app.content.ApiPost
import app.content.Content
import app.content.Node
import app.content.Space
import app.content.SpaceIdentifier
import app.content.Subscriptions
import app.database.toDomain
import app.db.database.Database
import app.domain.ContentType
import app.feed.api.ApiFeedType as FeedType
import app.mapper2.toApiPost
import app.mapper2.toContentType
import app.mapper2.toDomainApprovalStatus
import app.mapper2.toDomainImageType
import app.mapper2.toDomainPair
import app.mapper2.toDomainPost
import app.mapper2.toDomainVisibility
import app.mapping.files
import app.mapping.normalizeBlocks
import app.mapping.toDisplayList
import app.mapping.toDomain
import app.mapping.toLearningImage
import app.mapping.toPinnedRows
import app.mapping.toStorage
import app.mapping.toStorageList
import app.mapping.users
import app.space.db.PostDto
import app.space.db.SpaceTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import storage.common.LearningType

/**
 * Holds no state besides the injected Database, so every call works only through its generated
 * query objects.
 */
class SpaceRepositoryImpl(
    private val database: Database,
) : SpaceRepository {
    /**
     * Runs updateFeedType for the space with ContentType.PINNED_POST, wrapped in its own
     * transaction.
     */
    override fun pinPosts(spaceId: Space) {
        database.transaction {
            pinPost(spaceId)
        }
    }

    /**
     * Lets callers group several writes into one transaction: a transaction call made inside block
     * joins this enclosing one, so all of block's writes commit or roll back together.
     */
    override fun runInTransaction(block: () -> Unit) {
        database.transaction {
            runBlock(block)
        }
    }

    /**
     * The pinned-post count is read before the transaction opens, so it reflects the table as it
     * stood before this call's inserts. It is passed to toPinnedRows as the position for the new
     * rows.
     */
    override fun replacePinnedBlocks(spaceId: Space, blockList: List<Content>) {
        val contentType = ContentType.PINNED_POST
        val position = database.feedBlockQueries
            .countBlocks(spaceId.id, contentType)
            .executeAsOne()
            .toLong()
        // Every row produced by toPinnedRows is inserted in one transaction, so either all are
        // stored or none.
        database.transaction {
            replacePinnedBlocks(blockList, spaceId, contentType, position)
        }
    }

    /**
     * Same steps as replacePinnedBlocks, but both the count and the rows use the content type
     * mapped from feedType, so each feed type is counted on its own.
     */
    override fun replaceFeedBlocks(spaceId: Space, feedType: FeedType, blockList: List<Content>) {
        val position = database.feedBlockQueries
            .countBlocks(spaceId.id, feedType.toContentType())
            .executeAsOne()
            .toLong()
        database.transaction {
            replaceFeedBlocks(blockList, spaceId, feedType, position)
        }
    }

    override fun updateMembershipStatus(spaceId: Space, membershipRequestStatus: ApiClient) {
        database.transaction {
            setMembershipStatus(spaceId, membershipRequestStatus)
        }
    }

    /**
     * Reads the space's PINNED_POST blocks again on every table change, normalizes them and keeps
     * only the Content.Post entries, so other kinds stored as pinned are dropped. Both the mapping
     * and the wrapper run on Dispatchers.IO.
     */
    override fun observePinnedPosts(spaceId: Space): Flow<List<Content.Post>> =
        PinnedPostsFlow(
            database.feedBlockQueries.selectBlocks(spaceId.id, ContentType.PINNED_POST)
                .asFlow()
                .mapToList(Dispatchers.IO)
        ).flowOn(Dispatchers.IO)

    /**
     * For POST_ALL, the pinned-post type is updated before the feed's own type, and both updates
     * share one transaction.
     */
    override fun updateFeed(spaceId: Space, feedType: FeedType) {
        database.transaction {
            pinFeedBlocks(feedType, spaceId)
        }
    }

    /**
     * A single delete with no explicit transaction, so it is not grouped with any other statement.
     */
    override fun removeSpace(spaceId: Space) {
        database.spaceQueries.deleteBySpaceId(spaceId.id)
    }

    // The post feed is combined with the pinned posts; other feeds pass through unchanged.
    override fun observeBlocks(spaceId: Space, feedType: FeedType): Flow<List<Content>> =
        combine(
            FeedBlocksFlow(
                database.feedBlockQueries
                    .selectBlocks(spaceId.id, feedType.toContentType())
                    .asFlow()
                    .mapToList(Dispatchers.IO)
            ),
            observePinnedPosts(spaceId)
        ) { blocks, navigationList -> if (feedType == FeedType.POST) (blocks + navigationList).distinct() else blocks }
            .flowOn(Dispatchers.IO)


    /**
     * Builds the space's tag list from its title values before the transaction opens, then writes
     * the tags and the publication together.
     */
    override fun saveSpace(space: ApiPost) {
        // A null title map adds no tags, so only the default title remains.
        val map = space.title.map?.values ?: emptyList()
        // The default title comes first and distinct keeps the first occurrence of each value, so
        // default "A" with map values ["B", "A"] gives ["A", "B"].
        val tags = mutableListOf(space.title.default).apply { addAll(map) }.distinct()
        // If the publication update fails, the tag delete and inserts roll back with it, leaving
        // the previous tags in place.
        database.transaction {
            saveSpaceWithMembers(space, tags)
        }
    }

    /**
     * The delete and the navigation update run as one transaction.
     */
    override fun updateNavigation(spaceId: Space, navigation: List<Node>) {
        database.transaction {
            replaceNavigation(spaceId, navigation)
        }
    }

    /**
     * Only the argument that matches the identifier's subtype is non-null. An Id passes its space
     * id with a null slug, and a Slug passes a null id with its slug. mapToOneOrNull emits null
     * when no row matches.
     */
    override fun observeSpace(identifier: SpaceIdentifier): Flow<ApiPost?> = SpaceFlow(
        database.spaceViewQueries
            .selectBySpaceIdentifier(
                (identifier as? SpaceIdentifier.Id)?.space?.id,
                (identifier as? SpaceIdentifier.Slug)?.spaceSlug?.slug
            )
            .asFlow()
            .mapToOneOrNull(Dispatchers.IO)
    ).flowOn(Dispatchers.IO)

    /**
     * All blocks are saved in one transaction, so a failure on any block rolls back the blocks
     * saved before it.
     */
    override fun saveBlocks(blockList: List<Content>) {
        database.transaction {
            saveBlocks(blockList)
        }
    }

    /**
     * Empties the feed block and space tables together; the user, file, index and per-type content
     * rows written by saveBlocks are left as they are.
     */
    override fun clearAll() {
        database.transaction {
            clearSpaceData()
        }
    }

    override fun updateSubscriptions(spaceId: Space, subscriptions: Subscriptions) {
        database.transaction {
            setSubscriptions(spaceId, subscriptions)
        }
    }

    /**
     * Read-modify-write inside the caller's transaction: the row is copied with only membership
     * changed and written back, so every other column keeps its stored value.
     */
    private fun TransactionWithoutReturn.setMembershipStatus(
        spaceId: Space,
        membershipRequestStatus: ApiClient
    ) {
        val post = database.publicationQueries.findById(spaceId.id).executeAsOneOrNull()
        // When findById returns no row for the id, nothing is written and no error is raised.
        if (post != null) {
            database.publicationQueries.update(
                post.copy(
                    membership = post.membership.withStatus(membershipRequestStatus.toDomainApprovalStatus())
                )
            )
        }
    }

    /**
     * Same read-copy-update pattern as setMembershipStatus, changing only pair. A missing row is
     * skipped silently.
     */
    private fun TransactionWithoutReturn.setSubscriptions(
        spaceId: Space,
        subscriptions: Subscriptions
    ) {
        val post = database.publicationQueries.findById(spaceId.id).executeAsOneOrNull()
        if (post != null) {
            database.publicationQueries.update(
                post.copy(
                    pair = subscriptions.toDomainPair()
                )
            )
        }
    }

    private fun TransactionWithoutReturn.pinFeedBlocks(
        feedType: FeedType,
        spaceId: Space
    ) {
        // Only POST_ALL also touches PINNED_POST; every other feed type updates just its own
        // mapped content type.
        if (feedType == FeedType.POST_ALL) {
            database.feedBlockQueries.updateFeedType(spaceId.id, ContentType.PINNED_POST)
        }
        database.feedBlockQueries.updateFeedType(spaceId.id, feedType.toContentType())
    }

    private fun TransactionWithoutReturn.pinPost(
        spaceId: Space
    ) {
        database.feedBlockQueries.updateFeedType(spaceId.id, ContentType.PINNED_POST)
    }

    /**
     * Both deletes run in the caller's transaction, so the two tables are emptied together or not
     * at all.
     */
    private fun TransactionWithoutReturn.clearSpaceData() {
        database.feedBlockQueries.deleteAll()
        database.spaceQueries.deleteAll()
    }

    private fun TransactionWithoutReturn.saveBlocks(
        blockList: List<Content>
    ) {
        // Blocks are written in list order, and each subtype goes to its own table through the
        // matching save below.
        blockList.forEach {
            when (it) {
                is Content.Article -> saveArticle(it)
                is Content.Event -> saveEvent(it)
                is Content.Post -> savePost(it)
                is Content.Video -> saveVideo(it)
                is Content.VideoPlaylist -> saveVideoPlaylist(it)
                is Content.Page -> savePage(it)
                is Content.Space -> saveSpace(it)
                is Content.Learning -> saveLearning(it)
            }
        }
    }

    /**
     * Writes only the summary columns of a learning item, always tagged LearningType.LEARNING.
     * Unlike the other content saves, it writes no index entry, author, users or files.
     */
    private fun TransactionWithoutReturn.saveLearning(learning: app.content.Content.Learning) {
        database.learningQueries.saveLearningMinimal(
            learning_kind = LearningType.LEARNING,
            learning_id = learning.id.value,
            learning_title = learning.title,
            learning_main_category_title = learning.mainCategoryTitle,
            learning_image = learning.image?.toLearningImage(),
            learning_type = learning.learningType.toStorage(),
            learning_url = learning.url,
            learning_progress = learning.progress,
        )
    }

    /**
     * Page, post, video, playlist, event and article saves share these steps. Register the id in
     * the content file index under its LearningType, then write the mapped row. Next upsert the
     * author and each user from users(), then insert each file from files().
     */
    private fun TransactionWithoutReturn.savePage(
        page: Content.Page
    ) {
        database.contentFileQueries.upsertIndex(LearningType.PAGE, page.id.value)
        page.toStorage().also(database.pageQueries::insertPage)
        // The author is upserted apart from users(), so it is stored even when users() returns
        // null.
        with(page.author) {
            database.userQueries.upsert(
                id = id,
                firstName = firstName,
                lastName = lastName,
                email = email,
                avatar = avatar,
                role = role,
                site = site.value
            )
        }
        // A null from users() skips this step entirely.
        page.users()?.forEach {
            with(database.userQueries) {
                upsert(
                    id = it.id,
                    firstName = it.firstName,
                    lastName = it.lastName,
                    email = it.email,
                    avatar = it.avatar,
                    role = it.role,
                    site = it.site.value
                )
            }
        }
        // A null from files() writes no file rows.
        page.files()?.forEach(database.contentFileQueries::insert)
    }

    /**
     * Same steps as savePage, except the row goes through postQueries.upsert.
     */
    private fun TransactionWithoutReturn.savePost(
        post: Content.Post
    ) {
        database.contentFileQueries.upsertIndex(LearningType.POST, post.id.value)
        post.toStorage().also(database.postQueries::upsert)
        with(post.author) {
            database.userQueries.upsert(
                id = id,
                firstName = firstName,
                lastName = lastName,
                email = email,
                avatar = avatar,
                role = role,
                site = site.value
            )
        }
        post.users()?.forEach {
            with(database.userQueries) {
                upsert(
                    id = it.id,
                    firstName = it.firstName,
                    lastName = it.lastName,
                    email = it.email,
                    avatar = it.avatar,
                    role = it.role,
                    site = it.site.value
                )
            }
        }
        post.files()?.forEach(database.contentFileQueries::insert)
    }

    /**
     * Stores a space block as a single publication upsert, with no index entry, users or files.
     * The three permission columns become null when myPermissions is null, and thumbnailId takes
     * the thumbnail's url.
     */
    private fun TransactionWithoutReturn.saveSpace(
        space: Content.Space
    ) {
        database.publicationQueries.upsert(
            learningType = LearningType.SPACE,
            id = space.id.value,
            slug = space.slug.toDomain(),
            site = space.site.toDomain(),
            title = space.title.toDomain(),
            description = space.description?.toDomain(),
            thumbnailId = space.thumbnail?.url,
            thumbnail = space.thumbnail?.toDomainImageType(),
            members = space.members.toDomain(),
            myMembership = space.myMembership.toDomain(),
            canContribute = space.myPermissions?.canContribute,
            canManage = space.myPermissions?.canRequestMembership,
            canSubscribe = space.myPermissions?.canSubscribe,
            pair = space.mySubscriptions.toDomainPair(),
            visibility = space.visibility.toDomainVisibility(),
            renderingType = space.renderingType.toDomain()
        )
    }

    /**
     * Same steps as savePage, writing the row through videoQueries.upsert under
     * LearningType.VIDEO.
     */
    private fun TransactionWithoutReturn.saveVideo(
        video: Content.Video
    ) {
        database.contentFileQueries.upsertIndex(LearningType.VIDEO, video.id.value)
        video.toStorage().also(database.videoQueries::upsert)
        with(video.author) {
            database.userQueries.upsert(
                id = id,
                firstName = firstName,
                lastName = lastName,
                email = email,
                avatar = avatar,
                role = role,
                site = site.value
            )
        }
        video.users()?.forEach {
            with(database.userQueries) {
                upsert(
                    id = it.id,
                    firstName = it.firstName,
                    lastName = it.lastName,
                    email = it.email,
                    avatar = it.avatar,
                    role = it.role,
                    site = it.site.value
                )
            }
        }
        video.files()?.forEach(database.contentFileQueries::insert)
    }

    /**
     * Same steps as savePage, writing through videoPlaylistQueries.upsert under
     * LearningType.VIDEO_PLAYLIST.
     */
    private fun TransactionWithoutReturn.saveVideoPlaylist(
        playlist: Content.VideoPlaylist
    ) {
        database.contentFileQueries.upsertIndex(LearningType.VIDEO_PLAYLIST, playlist.id.value)
        playlist.toStorage().also(database.videoPlaylistQueries::upsert)
        with(playlist.author) {
            database.userQueries.upsert(
                id = id,
                firstName = firstName,
                lastName = lastName,
                email = email,
                avatar = avatar,
                role = role,
                site = site.value
            )
        }
        playlist.users()?.forEach {
            with(database.userQueries) {
                upsert(
                    id = it.id,
                    firstName = it.firstName,
                    lastName = it.lastName,
                    email = it.email,
                    avatar = it.avatar,
                    role = it.role,
                    site = it.site.value
                )
            }
        }
        playlist.files()?.forEach(database.contentFileQueries::insert)
    }

    /**
     * Same steps as savePage, writing the row through eventQueries.insert under
     * LearningType.EVENT.
     */
    private fun TransactionWithoutReturn.saveEvent(
        event: Content.Event
    ) {
        database.contentFileQueries.upsertIndex(LearningType.EVENT, event.id.value)
        event.toStorage().also(database.eventQueries::insert)
        with(event.author) {
            database.userQueries.upsert(
                id = id,
                firstName = firstName,
                lastName = lastName,
                email = email,
                avatar = avatar,
                role = role,
                site = site.value
            )
        }
        event.users()?.forEach {
            with(database.userQueries) {
                upsert(
                    id = it.id,
                    firstName = it.firstName,
                    lastName = it.lastName,
                    email = it.email,
                    avatar = it.avatar,
                    role = it.role,
                    site = it.site.value
                )
            }
        }
        event.files()?.forEach(database.contentFileQueries::insert)
    }

    /**
     * Same steps as savePage, writing through articleQueries.insertOrReplace under
     * LearningType.ARTICLE.
     */
    private fun TransactionWithoutReturn.saveArticle(
        article: Content.Article
    ) {
        database.contentFileQueries.upsertIndex(LearningType.ARTICLE, article.id.value)
        article.toStorage().also(database.articleQueries::insertOrReplace)
        with(article.author) {
            database.userQueries.upsert(
                id = id,
                firstName = firstName,
                lastName = lastName,
                email = email,
                avatar = avatar,
                role = role,
                site = site.value
            )
        }
        article.users()?.forEach {
            with(database.userQueries) {
                upsert(
                    id = it.id,
                    firstName = it.firstName,
                    lastName = it.lastName,
                    email = it.email,
                    avatar = it.avatar,
                    role = it.role,
                    site = it.site.value
                )
            }
        }
        article.files()?.forEach(database.contentFileQueries::insert)
    }

    /**
     * Converts the list into feed block rows tagged with the feed's mapped content type and the
     * given position, then inserts each row.
     */
    private fun TransactionWithoutReturn.replaceFeedBlocks(
        list: List<Content>,
        spaceId: Space,
        feedType: FeedType,
        position: Long
    ) {
        list.toPinnedRows(spaceId, feedType.toContentType(), position)
            .forEach(database.feedBlockQueries::insert)
    }

    /**
     * The space row for this id is deleted first, then updateNavigation runs for the same id with
     * the nodes from toStorageList, both inside the caller's transaction.
     */
    private fun TransactionWithoutReturn.replaceNavigation(
        spaceId: Space,
        navigation: List<Node>
    ) {
        database.spaceQueries.deleteBySpaceId(spaceId.id)
        database.spaceQueries.updateNavigation(spaceId.id, navigation.toStorageList())
    }

    /**
     * Identical to replaceFeedBlocks, except the content type is passed in directly instead of
     * being mapped from a feed type.
     */
    private fun TransactionWithoutReturn.replacePinnedBlocks(
        list: List<Content>,
        spaceId: Space,
        contentType: ContentType,
        position: Long
    ) {
        list.toPinnedRows(spaceId, contentType, position)
            .forEach(database.feedBlockQueries::insert)
    }

    private fun TransactionWithoutReturn.saveSpaceWithMembers(
        space: ApiPost,
        tags: List<String>
    ) {
        database.tagQueries.deleteBySpaceId(space.id.id)
        tags.forEach { tag -> database.tagQueries.insert(SpaceTag(space.id.id, tag)) }
        database.publicationQueries.update(space.toDomainPost())
    }

    /**
     * The transaction is only the receiver of this helper; block itself gets no transaction
     * reference, so it cannot call rollback on it.
     */
    private fun TransactionWithoutReturn.runBlock(block: () -> Unit) {
        block()
    }

    /**
     * Cold wrapper: each collect subscribes to upstream anew and passes every list through
     * FeedBlocksMapper to the collector.
     */
    class FeedBlocksFlow(private val upstream: Flow<List<Content>>) : Flow<List<Content>> {
        override suspend fun collect(flow: FlowCollector<List<Content>>) {
            upstream.collect(FeedBlocksMapper(flow))
        }

        class FeedBlocksMapper(private val downstream: FlowCollector<List<Content>>) :
            FlowCollector<List<Content>> {
            /**
             * Each database list is normalized and turned into display form. When toDisplayList
             * yields null, that change is dropped and collectors receive nothing for it.
             */
            override suspend fun emit(value: List<Content>) {
                value.normalizeBlocks()
                    .toDisplayList()
                    ?.let { downstream.emit(it) }
            }
        }
    }

    /**
     * Cold wrapper like FeedBlocksFlow, but with a different filter: each upstream list is cut
     * down to posts only.
     */
    class PinnedPostsFlow(private val upstream: Flow<List<Content>>) : Flow<List<Content.Post>> {
        override suspend fun collect(flow: FlowCollector<List<Content.Post>>) {
            upstream.collect(PostBlockFilter(flow))
        }

        class PostBlockFilter(private val downstream: FlowCollector<List<Content.Post>>) :
            FlowCollector<List<Content>> {
            /**
             * Every upstream list produces an emission, which is empty when no posts remain after
             * normalizing and filtering.
             */
            override suspend fun emit(value: List<Content>) {
                downstream.emit(value.normalizeBlocks().toDisplayList().filterIsInstance<Content.Post>())
            }
        }
    }

    /**
     * Cold wrapper that maps the space row, or its absence, to an API object on each database
     * change.
     */
    class SpaceFlow(private val upstream: Flow<PostDto?>) : Flow<ApiPost?> {
        override suspend fun collect(flow: FlowCollector<ApiPost?>) {
            upstream.collect(SpaceMapper(flow))
        }

        class SpaceMapper(private val downstream: FlowCollector<ApiPost?>) :
            FlowCollector<PostDto?> {
            /**
             * A null row passes through as null, so collectors see when the space is missing or
             * removed.
             */
            override suspend fun emit(value: PostDto?) {
                downstream.emit(value?.toApiPost())
            }
        }
    }
}
