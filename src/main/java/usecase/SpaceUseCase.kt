package usecase

import api.ApiRequest
import api.ApiVersion
import app.account.AccountScreen
import app.account.model.OwnerConfig
import app.base.delegate.ClientKey
import app.base.delegate.TenantId
import app.content.ApiApprovalStatus
import app.content.ApiPost
import app.content.Author
import app.content.ContainerRef
import app.content.Content
import app.content.ContentId
import app.content.Notification2
import app.content.CommunityPrivacy
import app.content.Membership
import app.content.CommunityRenderingType
import app.content.Profile
import app.content.UserId
import app.documents.DocumentFile
import app.documents.LocalizedDocument
import app.feed.api.ApiFeedType
import app.content.Space
import app.content.SpaceIdentifier
import app.content.SpaceRequest
import app.content.SpaceSettings
import app.content.Subscriptions
import app.content.Tag
import app.content.TagKind
import app.feed.FeedType
import app.network.ApiClient
import app.space.model.SpaceItemType
import app.space.state.BlockListItem
import app.space.repository.SpaceRepository
import app.space.state.PinnedBlock
import errors.LoadError
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import localization.LocalizedString
import tabs.SelectedTabState
import timber.log.Timber

/**
 * Spaces from the backend: a space by its id or slugs, the items of its tabs, and the spaces
 * loaded so far, which a change of how the person follows one updates.
 */
class SpaceUseCase(
    private val apiClient: ApiClient,
    private val owner: AccountScreen,
    private val io: CoroutineDispatcher,
    private val spaceRepository: SpaceRepository,
) {
    private val spaces = MutableStateFlow<Map<String, ApiPost>>(emptyMap())

    /** The signed-in person's organisation, where a space is looked up when none is given. */
    val organizationId: String? get() = owner.getState()?.tenant?.id

    /**
     * Fetches the space and keeps it, so [observeSpace] gives it. A refused call throws [Refused],
     * a failed connection an IOException.
     */
    suspend fun loadSpace(organizationId: String, identifier: SpaceIdentifier): ApiPost = withContext(io) {
        val path = when (identifier) {
            is SpaceIdentifier.Id -> "organizations/$organizationId/spaces/${identifier.space.id}"
            is SpaceIdentifier.Slug ->
                "organizations/$organizationId/sites/${identifier.siteSlug.slug}/spaces/${identifier.spaceSlug.slug}"
        }
        val space = json.decodeFromString<ApiSpace>(get(path))
        val loaded = ApiPost(
            space = Space(space.id),
            title = LocalizedString(mapOf("und" to space.name)),
            follow = Subscriptions(hasNotifications = space.notified, isFollowing = space.followed),
            settings = SpaceSettings(space.enabled, space.tabs.mapNotNull { tab -> FeedType.entries.find { it.name == tab } }),
            profile = owner.getState()?.user?.let { Profile(UserId(it.id), it.fullName, null) },
            renderingType = CommunityRenderingType.entries.find { it.name == space.renderingType },
            access = ApiPost.Access(isOpen = space.privacy != CommunityPrivacy.PRIVATE.name),
            membership = Membership(ApiApprovalStatus.entries.find { it.name == space.membership } ?: ApiApprovalStatus.NONE),
            tags = space.tags.map { Tag(it.id, TagKind.FOLKSONOMY, it.name) },
        )
        spaces.update { it + (loaded.space.id to loaded) }
        loaded
    }

    /**
     * Fetches the space again in the signed-in person's organisation, so [observeSpace] gives it as
     * it is now. A failed fetch is logged.
     */
    suspend fun fetch(space: Space) {
        val organizationId = organizationId ?: return
        try {
            loadSpace(organizationId, SpaceIdentifier.Id(space))
        } catch (error: IOException) {
            Timber.w(error)
        }
    }

    /**
     * Loads the requested space again in [tenantId], so [observe] gives it as it is now:
     * [SpaceStatus.Ready], or [SpaceStatus.Failed] with why not.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun refresh(clientKey: ClientKey, tenantId: TenantId, request: SpaceRequest): SpaceStatus =
        try {
            loadSpace(tenantId.value, SpaceIdentifier.Id(request.space))
            SpaceStatus.Ready
        } catch (error: IOException) {
            SpaceStatus.Failed(LoadError(0, error.message, error))
        }

    /** The requested space as loaded, then after each change to it. */
    fun observe(request: SpaceRequest): Flow<ApiPost> = observeSpace(request.space)

    /** The space as loaded, then after each change to it. */
    fun observeSpace(space: Space): Flow<ApiPost> =
        spaces.map { it[space.id] }.filterNotNull().distinctUntilChanged()

    /** Records how the person now follows a loaded space. */
    fun setFollowState(space: Space, subscriptions: Subscriptions) {
        spaces.update { loaded ->
            loaded[space.id]?.let { loaded + (space.id to it.copy(follow = subscriptions)) } ?: loaded
        }
    }

    /** Records where the person's request to join a loaded space stands. */
    fun setMembershipStatus(space: Space, status: ApiApprovalStatus) {
        spaces.update { loaded ->
            loaded[space.id]?.let { loaded + (space.id to it.copy(membership = Membership(status))) } ?: loaded
        }
    }

    /**
     * The items of one kind in a space, in the signed-in person's organisation: its documents
     * ([SpaceItemType.DOCUMENT], those of [folderId] or of the library's top) as LocalizedDocuments,
     * the others as blocks. A failed load gives none and is logged.
     */
    fun loadItems(space: Space, type: SpaceItemType, folderId: String? = null): Flow<List<Any>> = flow {
        val organizationId = organizationId ?: throw IOException("No one is signed in")
        val items = json.decodeFromString<ApiSpaceItems>(
            get("organizations/$organizationId/spaces/${space.id}/items?type=${type.name}" + folderId?.let { "&folder=$it" }.orEmpty()),
        ).items
        emit(if (type == SpaceItemType.DOCUMENT) items.map { it.toDocument() } else items.toBlocks())
    }.catch { error -> if (error is IOException) Timber.w(error) else throw error }.flowOn(io)

    /**
     * A page of a space's feed of one kind in [tenantId], with the options of its tab: the items,
     * none, or why not.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun loadFeed(
        clientKey: ClientKey,
        tenantId: TenantId,
        space: Space,
        userId: UserId,
        feedType: ApiFeedType,
        collection: String?,
        options: SelectedTabState,
    ): FeedResult = withContext(io) {
        try {
            val items = itemsOf(tenantId, space, feedType.name)
            if (items.isEmpty()) FeedResult.Empty else FeedResult.Loaded(items, nextCursor = null)
        } catch (error: IOException) {
            FeedResult.Failed(LoadError(0, error.message, error))
        }
    }

    /** A space's posts in [tenantId]: the posts, none, or why not. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun loadPosts(clientKey: ClientKey, tenantId: TenantId, userId: UserId, space: Space): PostsResult =
        withContext(io) {
            try {
                val items = itemsOf(tenantId, space, SpaceItemType.POST.name)
                if (items.isEmpty()) PostsResult.Empty else PostsResult.Loaded(items)
            } catch (error: IOException) {
                PostsResult.Failed(LoadError(0, error.message, error))
            }
        }

    private fun itemsOf(tenantId: TenantId, space: Space, type: String): List<BlockListItem> =
        json.decodeFromString<ApiSpaceItems>(get("organizations/${tenantId.value}/spaces/${space.id}/items?type=$type"))
            .items.toBlocks()

    private fun List<ApiSpaceItem>.toBlocks(): List<BlockListItem> = mapNotNull { item ->
        when (item.type) {
            "MICRO_APP" -> item.appId?.let { BlockListItem.MicroApp(item.id, it) }
            else -> BlockListItem.Post(item.id, item.authorName.orEmpty(), item.text.orEmpty())
        }
    }

    /**
     * The posts pinned to a space, in the signed-in person's organisation, as kept on the device,
     * then again after each change there. They are fetched first and replace those kept; a failed
     * fetch is logged and those kept show.
     */
    fun getPinnedPostList(space: Space): Flow<List<PinnedBlock>> = flow {
        try {
            val organizationId = organizationId ?: throw IOException("No one is signed in")
            val posts = json.decodeFromString<ApiPinnedPosts>(get("organizations/$organizationId/spaces/${space.id}/pinned"))
                .items.map { it.toPost(space) }
            spaceRepository.runInTransaction {
                spaceRepository.pinPosts(space)
                spaceRepository.saveBlocks(posts)
                spaceRepository.replacePinnedBlocks(space, posts)
            }
        } catch (error: IOException) {
            Timber.w(error)
        }
        emitAll(spaceRepository.observePinnedPosts(space).map { posts -> posts.map { PinnedBlock(it.id.value, it.title.orEmpty()) } })
    }.flowOn(io)

    /**
     * Pins the post to the top of the space, or unpins it, in the signed-in person's organisation.
     * A refused call throws [Refused], a failed connection an IOException.
     */
    suspend fun setPinned(space: Space, postId: String, pinned: Boolean) = withContext(io) {
        val organizationId = organizationId ?: throw IOException("No one is signed in")
        val body = json.encodeToString(ApiPinRequest(postId, pinned))
        val response = apiClient.execute(ApiRequest.Post(ApiVersion.V2, "organizations/$organizationId/spaces/${space.id}/pinned", body))
        if (!response.isSuccessful) throw Refused(response.error?.message)
    }

    /** The signed-in owner, whose workspace a loaded space is seen in. */
    val activeOwner: OwnerConfig? get() = owner.getState()

    /**
     * Whether the space is still there for the owner of [token] in [tenantId]: [SpaceStatus.Ready],
     * or [SpaceStatus.Failed] with the backend's reason (a space removed since, a refused call, no
     * connection).
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun getSpaceStatus(token: ClientKey, tenantId: TenantId, spaceIdentifier: SpaceIdentifier): SpaceStatus =
        withContext(io) {
            val path = when (spaceIdentifier) {
                is SpaceIdentifier.Id -> "organizations/${tenantId.value}/spaces/${spaceIdentifier.space.id}/status"
                is SpaceIdentifier.Slug -> "organizations/${tenantId.value}/sites/${spaceIdentifier.siteSlug.slug}" +
                    "/spaces/${spaceIdentifier.spaceSlug.slug}/status"
            }
            try {
                get(path)
                SpaceStatus.Ready
            } catch (error: IOException) {
                SpaceStatus.Failed(LoadError(0, error.message, error))
            }
        }

    /**
     * Whether the owner may see the space in [tenantId], as shared by [keyPair] (the user who shared
     * it), or [SpaceCheckResult.Failed] with why the check couldn't be made.
     */
    suspend fun checkSpaceAccess(tenantId: TenantId, space: Space, keyPair: String?): SpaceCheckResult =
        withContext(io) {
            try {
                val check = json.decodeFromString<ApiSpaceAccess>(
                    get("organizations/${tenantId.value}/spaces/${space.id}/access" + keyPair?.let { "?sharedBy=$it" }.orEmpty()),
                )
                if (check.access == "ALLOWED") SpaceCheckResult.Allowed else SpaceCheckResult.Denied(check.access)
            } catch (error: IOException) {
                SpaceCheckResult.Failed(LoadError(0, error.message, error))
            }
        }

    private fun get(path: String): String {
        val response = apiClient.execute(ApiRequest.Get(ApiVersion.V2, path))
        return response.value?.takeIf { response.isSuccessful }
            ?: throw Refused(response.error?.message)
    }

    /** The backend refused a call, with the text it gave, if any. */
    class Refused(message: String?) : IOException(message)

    @Serializable
    private class ApiPinRequest(val postId: String, val pinned: Boolean)

    @Serializable
    private class ApiSpace(
        val id: String,
        val name: String,
        val followed: Boolean = false,
        val notified: Boolean = false,
        val enabled: Boolean = true,
        val tabs: List<String> = emptyList(),
        val renderingType: String? = null,
        val privacy: String? = null,
        val membership: String? = null,
        val tags: List<ApiSpaceTag> = emptyList(),
    )

    /** A tag that the space's posts may carry: its id and name. */
    @Serializable
    private class ApiSpaceTag(val id: String, val name: String)

    @Serializable
    private class ApiSpaceAccess(val access: String)

    @Serializable
    private class ApiSpaceItems(val items: List<ApiSpaceItem>)

    @Serializable
    private class ApiSpaceItem(
        val id: String,
        val type: String,
        val authorName: String? = null,
        val text: String? = null,
        val appId: String? = null,
        val name: String? = null,
        val isFolder: Boolean = false,
        val mimeType: String? = null,
        val url: String? = null,
    ) {
        /** A document of the space's library: a folder, or a file by its one file. */
        fun toDocument(): LocalizedDocument {
            val name = LocalizedString(mapOf("und" to name.orEmpty()))
            if (isFolder) return LocalizedDocument.FolderDocument(id, null, null, null, null, name, null, null, null, null, null, null)
            val file = DocumentFile(
                path = null, size = null, isAvailable = true, language = "und", downloadUrl = null, mimeType = mimeType,
                checksum = null, fileName = this.name, hash = null, title = null, sortOrder = null, format = mimeType, url = url, id = id,
            )
            return LocalizedDocument.FileDocument(id = id, name = name, documentFiles = mapOf(file.language to file), croppedDocumentFiles = null)
        }
    }

    @Serializable
    private class ApiPinnedPosts(val items: List<ApiPinnedPost>)

    @Serializable
    private class ApiPinnedPost(val id: String, val title: String, val authorId: String = "") {
        /** The post as kept on the device: its title, by its author, in the space. */
        fun toPost(space: Space): Content.Post {
            val author = Author(authorId, null)
            val parent = ContainerRef.SpaceContainer(space, null, null, null, null)
            return Content.Post(
                id = ContentId.PostId(id), title = title, content = null, articleAttachment = null,
                playVideoAttachment = null, eventAttachment = null, author = author, canDelete = false,
                canEdit = false, canMove = false, canShare = false, parent = parent, isAnswered = false,
                isPinStatusDisplayed = true, reactions = null, shares = null, mentions = null,
                site = Profile(UserId(""), null, null), tags = null, files = null, images = null, links = null,
                sizedImages = null, publication = Notification2.NewNotification(id, author, parent), type = null,
                vote = null, impressionCount = null,
            )
        }
    }

    private companion object {
        val json = Json { ignoreUnknownKeys = true }
    }
}
