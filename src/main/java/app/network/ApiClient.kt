package app.network

import com.calvinor.android.http.model.response.ApiLinkWidgetResponse
import com.calvinor.android.http.model.request.AppDirectoryEntryListRequest
import com.calvinor.android.http.model.response.ApiAppDirectoryEntryListResponse
import com.calvinor.android.http.model.response.ApiAppDirectoryListResponse
import com.calvinor.android.http.model.request.ApiUserProfileRequest
import com.calvinor.android.http.model.request.ReportResourceRequest
import com.calvinor.android.http.model.request.CalviNorEventRequest
import com.calvinor.android.http.model.request.SearchRequest
import com.calvinor.android.http.model.request.RegisterUserDeviceRequest
import com.calvinor.android.http.model.request.Subscriptions
import com.calvinor.android.http.model.response.ApiSearchListResponse
import com.calvinor.android.http.model.request.CommunityListRequest
import com.calvinor.android.http.model.request.CommunityNotificationsRequest
import com.calvinor.android.http.model.request.CommunityRequestAccessRequest
import com.calvinor.android.http.model.request.PostSaveRequest
import com.calvinor.android.http.model.request.SavedItemDeleteRequest
import com.calvinor.android.http.model.request.SavedItemGetRequest
import com.calvinor.android.http.model.request.SavedItemListRequest
import com.calvinor.android.http.model.request.SavedItemSaveRequest
import com.calvinor.android.http.model.response.ApiCommunityListResponse
import com.calvinor.android.http.model.response.ApiListSavedItemsResponse
import com.calvinor.android.http.model.response.ApiReportedResourceResponse
import com.calvinor.android.http.model.response.ApiUserProfileResponse
import com.calvinor.android.http.model.response.UserResponse
import com.calvinor.android.http.model.response.ChatTokenResponse
import com.calvinor.android.http.model.response.CommunityResponse
import com.calvinor.android.http.model.response.PostResponse
import com.calvinor.android.http.model.response.LinkResponse
import com.calvinor.android.http.model.response.ContentResponse
import com.calvinor.android.http.model.response.ApiWidgetMandatoryReadDataResponse
import java.util.UUID
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Wraps a BackendApi built on its own Retrofit instance, like LoginClient does for AuthService.
 * Every method blocks the calling thread through execute(); each call gets a fresh callId.
 */
class ApiClient(
    baseUrl: HttpUrl,
    converters: List<*>,
    adapters: List<*>,
    httpClient: OkHttpClient,
    @Suppress("unused") private val apiRootProvider: HostProvider,
) {
    val service: BackendApi

    init {
        // Converter factories are asked in list order, so the list keeps the order it is given.
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .apply {
                converters.forEach { addConverterFactory(it as Converter.Factory) }
                adapters.forEach { addCallAdapterFactory(it as CallAdapter.Factory) }
            }
            .build()
        service = ServiceFactory.createBackendApi(retrofit)
    }

    fun getChatToken(): ApiResponse<ChatTokenResponse> =
        service.getChatToken(callId = UUID.randomUUID().toString()).execute()

    /** The signed-in user, whom the backend knows by the id "me". */
    fun getCurrentUser(): ApiResponse<UserResponse> =
        service.getUser(uid = "me", callId = UUID.randomUUID().toString(), fields = "id").execute()

    fun getUserProfile(request: ApiUserProfileRequest): ApiResponse<ApiUserProfileResponse> =
        service.getUserProfile(
            organizationId = request.organizationId,
            userId = request.ownerId,
            callId = UUID.randomUUID().toString(),
        ).execute()

    /**
     * The events endpoint suspends instead of blocking; a reply other than 2xx comes back as the
     * Response, a failed connection as an IOException.
     */
    suspend fun sendAnalyticsEvents(organizationId: String, request: CalviNorEventRequest): Response<Unit> =
        service.sendAnalyticsEvents(organizationId, request)

    /**
     * The global search, for the result types the caller can show (sent comma-separated).
     */
    suspend fun search(supportedTypes: List<String>, request: SearchRequest): Response<ApiSearchListResponse> =
        service.searchOmni(supportedTypes.joinToString(","), request)
    /**
     * One content page, with the fields the content screen shows; [analytics] says where it was
     * opened from; [lang], the language to show it in, if not the reader's. A reply other than 2xx
     * throws, as a failed connection does.
     */
    suspend fun getContent(uid: String, analytics: String, lang: String? = null): ContentResponse =
        service.getContentByUidSuspend(analytics, uid, UUID.randomUUID().toString(), CONTENT_FIELDS, lang)

    /** One link list of the content page [uid]. A reply other than 2xx throws. */
    suspend fun getLinkWidget(uid: String, widgetId: String): ApiLinkWidgetResponse =
        service.getLinkWidget(uid, widgetId)

    /** A text translated by the backend. A reply other than 2xx throws. */
    suspend fun translate(request: com.calvinor.android.http.model.request.EndUserTranslationGetRequest) =
        service.getEndUserTranslation(request)

    /** The organisation's mobile apps with the request's bundle ids. A reply other than 2xx throws. */
    suspend fun getMobileAppConfiguration(request: com.calvinor.android.http.model.request.ConfigurationRequest) =
        service.getMobileAppConfigurations(request.organizationId, request.bundleIds)

    /** Whether the caller acknowledged reading the content page. A reply other than 2xx throws. */
    fun getAcknowledgedRead(organizationId: String, contentId: String): ApiWidgetMandatoryReadDataResponse =
        service.getAcknowledgedReads(organizationId, contentId).valueOrThrow()

    /** Acknowledges that the caller read the content page. A reply other than 2xx throws. */
    fun acknowledgeRead(organizationId: String, contentId: String): ApiWidgetMandatoryReadDataResponse =
        service.acknowledgeRead(organizationId, contentId).valueOrThrow()

    /** Whether the caller acknowledged reading the content page, as the reply came. */
    @Throws(java.io.IOException::class)
    fun getWidgetMandatoryReadData(request: com.calvinor.android.http.model.request.WidgetMandatoryReadDataRequest) =
        service.getAcknowledgedReads(request.organizationId, request.contentId).execute()

    @Throws(java.io.IOException::class)
    fun like(request: com.calvinor.android.http.model.request.LikeRequest): ApiResponse<Unit> =
        service.likeContent(request.uid, UUID.randomUUID().toString()).execute()

    @Throws(java.io.IOException::class)
    fun unlike(request: com.calvinor.android.http.model.request.LikeRequest): ApiResponse<Unit> =
        service.unlikeContent(request.uid, UUID.randomUUID().toString()).execute()

    private fun <R> ApiCall<R>.valueOrThrow(): R =
        execute().takeIf { it.isSuccessful }?.value ?: throw java.io.IOException("Request failed")

    /** A page of the pictures of an image gallery widget. A reply other than 2xx throws. */
    fun listWidgetImageGallery(request: com.calvinor.android.http.model.request.WidgetImageGalleryGetRequest) =
        service.listWidgetImageGallery(request, WIDGET_FIELDS).valueOrThrow()

    /** A page of the files of a file list widget. A reply other than 2xx throws. */
    fun listWidgetFiles(request: com.calvinor.android.http.model.request.WidgetFileListGetRequest) =
        service.listWidgetFiles(request, WIDGET_FIELDS).valueOrThrow()

    /** The video of a video widget of the content page [contentId]. A reply other than 2xx throws. */
    fun getWidgetVideo(contentId: String, widgetId: String) =
        service.getWidgetVideo(UUID.randomUUID().toString(), contentId, widgetId, WIDGET_FIELDS).valueOrThrow()

    /** One video of the organisation's library. A reply other than 2xx throws. */
    suspend fun getVideo(organizationId: String, videoId: String) = service.getVideo(organizationId, videoId).video

    /** One user list of the content page [uid]. A reply other than 2xx throws. */
    suspend fun getUserWidget(uid: String, widgetId: String) = service.getUserWidget(uid, widgetId)

    /** The saved items of one resource, of the given types. A reply other than 2xx throws. */
    suspend fun getItem(request: SavedItemGetRequest): ApiListSavedItemsResponse =
        service.listSavedItems(request.savedItemApiRoot, request.savedItemApiKey, request.resourceTypes.map { it.name }, request.resourceId)

    /** A page of saved items of the given types. A reply other than 2xx throws. */
    suspend fun listItems(request: SavedItemListRequest): ApiListSavedItemsResponse = service.listSavedItemsSuspend(
        request.savedItemApiRoot, request.savedItemApiKey, request.pageToken.ifEmpty { null }, request.limit,
        request.resourceTypes.map { it.name },
    )

    /** Saves an item of [userId] in [organizationId]; the answer is the item as kept. */
    suspend fun saveItem(organizationId: String, userId: String, request: SavedItemSaveRequest) =
        service.saveSavedItem(organizationId, userId, request)

    /** Deletes a saved item; the reply's status tells whether it was. */
    suspend fun deleteItem(request: SavedItemDeleteRequest): Response<Unit> =
        service.deleteSavedItem(request.savedItemApiRoot, request.savedItemApiKey, request.resourceId)

    /** A page of the organisation's communities, or of those one follows. */
    fun listCommunities(request: CommunityListRequest): ApiResponse<ApiCommunityListResponse> =
        service.listCommunities(request, COMMUNITY_FIELDS).execute()

    /** A page of the communities one can post in. */
    fun searchCommunitiesForPosting(request: CommunityListRequest): ApiResponse<ApiCommunityListResponse> =
        service.searchCommunitiesForPosting(request, COMMUNITY_FIELDS).execute()

    fun followCommunity(id: String): ApiResponse<Unit> =
        service.followCommunity(id, callId = UUID.randomUUID().toString()).execute()

    fun unfollowCommunity(id: String): ApiResponse<Unit> =
        service.unfollowCommunity(id, callId = UUID.randomUUID().toString()).execute()

    fun enableCommunityNotifications(request: CommunityNotificationsRequest): ApiResponse<Unit> =
        service.enableCommunityNotifications(request).execute()

    fun disableCommunityNotifications(request: CommunityNotificationsRequest): ApiResponse<Unit> =
        service.disableCommunityNotifications(request).execute()

    /** Asks to join a closed community; the request waits for the community's answer. */
    fun requestCommunityAccess(request: CommunityRequestAccessRequest): ApiResponse<Unit> =
        service.saveCommunityRequestAccess(request).execute()

    /** One community, with the fields the post editor shows; [analytics] says where it was opened from. */
    fun getCommunity(uid: String, analytics: String): ApiResponse<CommunityResponse> =
        service.getCommunityByUid(analytics, uid, UUID.randomUUID().toString(), COMMUNITY_FIELDS).execute()

    /** One community post, with the fields the post editor reads. */
    fun getPost(uid: String, analytics: String): ApiResponse<PostResponse> =
        service.getCommunityPost(analytics, uid, UUID.randomUUID().toString(), POST_FIELDS).execute()

    /** The preview of the web page at [url]: its title, description and pictures, or what it is in the app. */
    fun getUrlInfo(url: String): ApiResponse<LinkResponse> =
        service.getUrlInfo(UUID.randomUUID().toString(), url, LINK_FIELDS).execute()

    /** Saves a new post (no uid) or an edited one; the answer is the post as saved. */
    fun savePost(request: PostSaveRequest): ApiResponse<PostResponse> =
        service.savePost(request, POST_UPDATE_FIELDS, POST_FIELDS).execute()

    /** Reports a resource of the organization (a user, ...) to its moderators. */
    fun reportResource(organizationId: String, request: ReportResourceRequest): ApiResponse<Unit> =
        service.reportResource(organizationId, request).execute()

    /** The report made about a resource of the organization (a post, a comment, ...). */
    fun getReportedResource(organizationId: String, resourceType: String, resourceId: String): ApiResponse<ApiReportedResourceResponse> =
        service.getReportedResource(organizationId, resourceId, resourceType).execute()

    fun registerUserDevice(request: RegisterUserDeviceRequest): ApiResponse<Unit> =
        service.registerUserDevice(request).execute()

    /**
     * Unregisters with the given owner's token rather than the signed-in one, which may already be
     * gone when the owner signs out.
     */
    fun unregisterUserDevice(calviNorToken: String, request: Subscriptions): ApiResponse<Unit> =
        service.unregisterDevice(HttpHeaderValues.bearerHeader(calviNorToken), UUID.randomUUID().toString(), request.installationId).execute()

    /** The same, at the backend ([cellUrl]) the owner signed in to. */
    fun unregisterUserDeviceForTenant(calviNorToken: String, cellUrl: String, request: Subscriptions): ApiResponse<Unit> =
        service.unregisterDeviceByUrl(
            cellUrl.trimEnd('/') + "/v1/user/device/unregister",
            HttpHeaderValues.bearerHeader(calviNorToken),
            UUID.randomUUID().toString(),
            request.installationId,
        ).execute()

    /** Makes a request built as an [api.ApiRequest] (extensions, micro-app runs); the answer is its JSON text. */
    fun execute(request: api.ApiRequest): ApiResponse<String> {
        val response = when (request) {
            is api.ApiRequest.Get -> service.getByPath(request.path)
            is api.ApiRequest.Post -> service.postByPath(request.path, request.body.toRequestBody(JSON))
        }.execute()
        return response.error?.let { ApiResponse.failure(it, response.code, response.headers) }
            ?: ApiResponse.success(response.value?.string(), response.code, response.headers)
    }

    /** Where and how to upload a file. A reply other than 2xx throws. */
    suspend fun getMediaUploadUrl(request: com.calvinor.android.http.model.request.MediaUploadUrlRequest) =
        service.getMediaUploadUrl(request)

    /** An uploaded media, by the path naming it. A reply other than 2xx throws. */
    suspend fun getMedia(request: com.calvinor.android.http.model.request.MediaGetRequest) =
        service.getMedia(request)

    /** The media library's categories. A reply other than 2xx throws. */
    suspend fun getMediaCategories() = service.getMediaCategories().items.orEmpty()

    /** A category's media of the given document type's name. A reply other than 2xx throws. */
    suspend fun getCategoryMedia(categoryId: String, documentType: String) =
        service.getCategoryMedia(categoryId, documentType).items.orEmpty()

    /** The organization's app directories, the first [maxResults]. */
    fun listAppDirectories(maxResults: Int): ApiResponse<ApiAppDirectoryListResponse> =
        service.listAppDirectories(
            UUID.randomUUID().toString(), instance = null, status = null, cursor = null, maxResults = maxResults,
            fields = DIRECTORY_FIELDS,
        ).execute()

    /** The entries of one app directory. */
    fun listDirectoryEntries(request: AppDirectoryEntryListRequest): ApiResponse<ApiAppDirectoryEntryListResponse> =
        service.listDirectoryEntries(request, DIRECTORY_ENTRY_FIELDS).execute()

    private companion object {
        /** The fields of an app directory and of its entries that the directory screen shows. */
        const val DIRECTORY_FIELDS = "id,name,description"
        const val DIRECTORY_ENTRY_FIELDS = "id,name,type,url,appId"

        /** The fields of a community the lists show. */
        const val COMMUNITY_FIELDS = "uid,title"

        /** The fields of a post the post editor reads. */
        const val POST_FIELDS = "uid,parentContent,content"

        /** The fields of a link's preview. */
        const val LINK_FIELDS = "url,title,description,thumbnails,thumbnailIndex,lang,resourceType,resourceId,slug"

        /** The fields of a post the post editor writes. */
        const val POST_UPDATE_FIELDS = "type,title,content,language,tags,status,mentions,eventStartDate,eventEndDate,link"

        /** The fields of a content page its screen shows. */
        const val CONTENT_FIELDS = "uid,title,text,url,lang,langs,widgets,renderingType"
        const val WIDGET_FIELDS = "items,cursor,videos"

        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
