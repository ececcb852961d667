/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface; Retrofit builds the
 * implementation at run time, and no method here has a body or state of its own. Each method maps
 * its arguments to path segments, query parameters, headers or a request body serialized by the
 * configured converter. The return type decides how a call runs. A suspend method returns the
 * parsed body, throwing on a non-2xx status, or a Response the caller must inspect. The others
 * return an ApiCall, which needs a call adapter registered on the Retrofit instance. Several
 * endpoints are bound twice, as a deprecated ApiCall method beside a suspending one, and some
 * methods take a full address through @Url plus an explicit Authorization header instead of a
 * fixed relative path.
 */
package app.network

import com.calvinor.android.http.model.ApiMedia
import com.calvinor.android.http.model.ApiPeerToPeerSearchUsers
import com.calvinor.android.http.model.ApiPeerToPeerUserOtp
import com.calvinor.android.http.model.ApiPeerToPeerUserRole
import com.calvinor.android.http.model.ApiSavedItem
import com.calvinor.android.http.model.request.AppDirectoryEntryListRequest
import com.calvinor.android.http.model.request.CommentSaveRequest
import com.calvinor.android.http.model.request.CommunityListRequest
import com.calvinor.android.http.model.request.CommunityNotificationsRequest
import com.calvinor.android.http.model.request.CommunityRequestAccessRequest
import com.calvinor.android.http.model.request.ContentListRequest
import com.calvinor.android.http.model.request.CoveoEventsRequest
import com.calvinor.android.http.model.request.DocumentListRequest
import com.calvinor.android.http.model.request.EndUserTranslationGetRequest
import com.calvinor.android.http.model.request.GetSocialDashboardRequest
import com.calvinor.android.http.model.request.CalviNorEventRequest
import com.calvinor.android.http.model.request.MediaGetRequest
import com.calvinor.android.http.model.request.MediaUploadUrlRequest
import com.calvinor.android.http.model.request.NotificationListRequest
import com.calvinor.android.http.model.request.NotificationMarkAllAsReadRequest
import com.calvinor.android.http.model.request.NotificationMarkAsReadRequest
import com.calvinor.android.http.model.request.NotificationMarkAsUnreadRequest
import com.calvinor.android.http.model.request.PlayEventRequest
import com.calvinor.android.http.model.request.PlayVideoUpdateMetadataRequest
import com.calvinor.android.http.model.request.PlayVideoUploadUrlRequest
import com.calvinor.android.http.model.request.PostSaveRequest
import com.calvinor.android.http.model.request.RegisterUserDeviceRequest
import com.calvinor.android.http.model.request.SavedItemSaveRequest
import com.calvinor.android.http.model.request.SearchRequest
import com.calvinor.android.http.model.request.ShareContentRequest
import com.calvinor.android.http.model.request.SharePostRequest
import com.calvinor.android.http.model.request.ReactionRequest
import com.calvinor.android.http.model.request.StreamContentListRequest
import com.calvinor.android.http.model.request.StreamListRequest
import com.calvinor.android.http.model.request.WidgetFileListGetRequest
import com.calvinor.android.http.model.request.WidgetImageGalleryGetRequest
import com.calvinor.android.http.model.response.ApiAdminPermissionsResponse
import com.calvinor.android.http.model.response.ApiAppDirectoryEntryListResponse
import com.calvinor.android.http.model.response.ApiAppDirectoryListResponse
import com.calvinor.android.http.model.ApiUser
import com.calvinor.android.http.model.response.ApiCommentListResponse
import com.calvinor.android.http.model.response.ApiCommunityListResponse
import com.calvinor.android.http.model.response.ApiContentListResponse
import com.calvinor.android.http.model.response.ApiCustomerResponse
import com.calvinor.android.http.model.response.ApiDocumentListResponse
import com.calvinor.android.http.model.response.ApiEndUserTranslationResponse
import com.calvinor.android.http.model.response.ApiEventListResponse
import com.calvinor.android.http.model.response.ApiFileUploadUrlResponse
import com.calvinor.android.http.model.response.ApiInstanceListResponse
import com.calvinor.android.http.model.response.ApiListHistoryItemsResponse
import com.calvinor.android.http.model.response.ApiListPlayVideoResponse
import com.calvinor.android.http.model.response.ApiListSavedItemsResponse
import com.calvinor.android.http.model.response.ApiMediaUploadInfoResponse
import com.calvinor.android.http.model.response.ApiMobileAppConfigurationResponse
import com.calvinor.android.http.model.response.ApiMobileConfigurationListResponse
import com.calvinor.android.http.model.response.ApiNavigationResponse
import com.calvinor.android.http.model.response.ApiNotificationCountResponse
import com.calvinor.android.http.model.response.ApiNotificationGroupListResponse
import com.calvinor.android.http.model.response.ApiPlayVideoPlaylistInfo
import com.calvinor.android.http.model.response.ApiPlayVideoPlaylistResponse
import com.calvinor.android.http.model.response.ApiProviderListResponse
import com.calvinor.android.http.model.response.ApiReportListResponse
import com.calvinor.android.http.model.response.ApiReportedResourceResponse
import com.calvinor.android.http.model.request.ReportResourceRequest
import com.calvinor.android.http.model.response.ApiSearchListResponse
import com.calvinor.android.http.model.response.ApiShareableContentResponse
import com.calvinor.android.http.model.response.ApiSocialDashboardResponse
import com.calvinor.android.http.model.response.ApiStreamListResponse
import com.calvinor.android.http.model.response.ApiTermsAndConditionsResponse
import com.calvinor.android.http.model.response.ApiUserListResponse
import com.calvinor.android.http.model.response.ApiUserProfileResponse
import com.calvinor.android.http.model.response.ApiUserSimpleListResponse
import com.calvinor.android.http.model.response.ApiVideoUploadInfoResponse
import com.calvinor.android.http.model.response.ApiWidgetFileListGetResponse
import com.calvinor.android.http.model.response.ApiWidgetImageGalleryGetResponse
import com.calvinor.android.http.model.response.ApiWidgetMandatoryReadDataResponse
import com.calvinor.android.http.model.response.ApiWidgetVideoDataGetResponse
import com.calvinor.android.http.model.response.CommentResponse
import com.calvinor.android.http.model.response.ChatTokenResponse
import com.calvinor.android.http.model.response.CommunityResponse
import com.calvinor.android.http.model.response.ContentResponse
import com.calvinor.android.http.model.response.LinkResponse
import com.calvinor.android.http.model.response.NotificationResponse
import com.calvinor.android.http.model.response.PostResponse
import com.calvinor.android.http.model.response.PushNotificationGroupResponse
import com.calvinor.android.http.model.response.UserResponse
import com.calvinor.android.http.model.response.PlayVideoResponse
import com.calvinor.android.http.model.response.VideoEmbedResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url
import com.calvinor.android.http.model.response.ApiLinkWidgetResponse

interface BackendApi {

    // ==========================================
    // CONTENT
    // ==========================================

    @GET("v1/content/get")
    @Deprecated("Use the suspending variant")
    fun getContentByUid(
        @Header("X-CALVINOR-ANALYTICS") analytics: String,
        @Query("uid") uid: String,
        @Query("callId") callId: String,
        @Query("fields") fields: String
    ): ApiCall<ContentResponse>

    // Suspend alternative — same underlying REST call.
    @GET("v1/content/get")
    suspend fun getContentByUidSuspend(
        @Header("X-CALVINOR-ANALYTICS") analytics: String,
        @Query("uid") uid: String,
        @Query("callId") callId: String,
        @Query("fields") fields: String,
        @Query("lang") lang: String?
    ): ContentResponse

    /** One link list of a content page, by the page's uid and the list's id. */
    @GET("v1/content/widgets/get")
    suspend fun getLinkWidget(
        @Query("uid") uid: String,
        @Query("widgetId") widgetId: String,
    ): ApiLinkWidgetResponse

    /** One user list of a content page, by the page's uid and the list's id. */
    @GET("v1/content/widgets/get")
    suspend fun getUserWidget(
        @Query("uid") uid: String,
        @Query("widgetId") widgetId: String,
    ): com.calvinor.android.http.model.response.ApiUserWidgetResponse

    /**
     * Deprecated slug form of the content lookup. It uses the same v1/content/get endpoint as
     * getContentByUid, but the page is identified by its slug inside the instance named by
     * instanceSlug rather than by uid. The analytics header and the fields selection are sent on
     * every call.
     */
    @GET("v1/content/get")
    @Deprecated("Use the suspending variant")
    fun getContent(
        @Header("X-CALVINOR-ANALYTICS") analytics: String,
        @Query("slug") slug: String,
        @Query("instanceSlug") instanceSlug: String,
        @Query("callId") callId: String,
        @Query("fields") fields: String
    ): ApiCall<ContentResponse>

    /**
     * Suspending counterpart of getContent, with the same parameters; unlike
     * getContentByUidSuspend, it has no lang query. Because it returns the body directly, a
     * non-2xx status reaches the caller as a thrown Retrofit HttpException rather than as a value.
     */
    @GET("v1/content/get")
    suspend fun getContentBySlugSuspend(
        @Header("X-CALVINOR-ANALYTICS") analytics: String,
        @Query("slug") slug: String,
        @Query("instanceSlug") instanceSlug: String,
        @Query("callId") callId: String,
        @Query("fields") fields: String
    ): ContentResponse

    /**
     * Content listing: the filters travel in the serialized ContentListRequest body, and only the
     * field selection goes in the query. There is no suspending binding of this endpoint, so
     * callers go through ApiCall.
     */
    @POST("v1/content/list")
    fun listContents(
        @Body request: ContentListRequest,
        @Query("fields") fields: String
    ): ApiCall<ApiContentListResponse>

    @POST("v1/content/like")
    @Deprecated("Use the suspending variant")
    fun likeContent(
        @Query("uid") uid: String,
        @Query("callId") callId: String
    ): ApiCall<Unit>

    /**
     * Returns Response<Unit> rather than Unit so the caller can read the status code. Retrofit
     * does not throw for a non-2xx status when the return type is Response, so success must be
     * checked on the result; the body is discarded.
     */
    @POST("v1/content/like")
    suspend fun likeContentSuspend(
        @Query("uid") uid: String,
        @Query("callId") callId: String
    ): Response<Unit>

    /**
     * Deprecated unlike, the mirror of likeContent on v1/content/unlike, taking the same uid and
     * callId query.
     */
    @POST("v1/content/unlike")
    @Deprecated("Use the suspending variant")
    fun unlikeContent(
        @Query("uid") uid: String,
        @Query("callId") callId: String
    ): ApiCall<Unit>

    /**
     * Suspending unlike. As with likeContentSuspend, an error status is returned inside the
     * Response rather than thrown.
     */
    @POST("v1/content/unlike")
    suspend fun unlikeContentSuspend(
        @Query("uid") uid: String,
        @Query("callId") callId: String
    ): Response<Unit>

    /**
     * Adds, removes or (with no operation) toggles the caller's reaction on a post or a comment of
     * the organisation.
     */
    @POST("v2/organizations/{organizationId}/reactions")
    suspend fun addReaction(
        @Path("organizationId") organizationId: String,
        @Body request: ReactionRequest
    ): Response<Unit>

    /** The people who reacted to a post or a comment, by its uid. */
    @GET("v1/content/likers")
    suspend fun listContentLikersSuspend(
        @Query("uid") uid: String,
        @Query("callId") callId: String
    ): List<ApiUser>

    // ==========================================
    // COMMENT
    // ==========================================

    @GET("v1/comment/list")
    @Deprecated("Use the suspending variant")
    fun listComments(
        @Query("callId") callId: String,
        @Query("content") content: String,
        @Query("cursor") cursor: String,
        @Query("parent") parent: String,
        @Query("maxResults") maxResults: Int?,
        @Query("sortOrder") sortOrder: String,
        @Query("withAnswers") withAnswers: Boolean?,
        @Query("fields") fields: String
    ): ApiCall<ApiCommentListResponse>

    /**
     * Same query as listComments, but suspending and returning the parsed page. cursor, parent and
     * sortOrder are non-null, so each appears in the URL even when empty. maxResults and
     * withAnswers are dropped when null; for example, passing null for both leaves only six query
     * keys.
     */
    @GET("v1/comment/list")
    suspend fun listCommentsSuspend(
        @Query("callId") callId: String,
        @Query("content") content: String,
        @Query("cursor") cursor: String,
        @Query("parent") parent: String,
        @Query("maxResults") maxResults: Int?,
        @Query("sortOrder") sortOrder: String,
        @Query("withAnswers") withAnswers: Boolean?,
        @Query("fields") fields: String
    ): ApiCommentListResponse

    /**
     * Deprecated comment save. updateFields is nullable and omitted from the URL when null, while
     * fields is always sent.
     */
    @POST("v1/comment/save")
    @Deprecated("Use the suspending variant")
    fun saveComment(
        @Body request: CommentSaveRequest,
        @Query("updateFields") updateFields: String?,
        @Query("fields") fields: String
    ): ApiCall<CommentResponse>

    /**
     * Suspending save that returns the stored comment parsed from the body. An error status throws
     * instead of returning.
     */
    @POST("v1/comment/save")
    suspend fun saveCommentSuspend(
        @Body request: CommentSaveRequest,
        @Query("updateFields") updateFields: String?,
        @Query("fields") fields: String
    ): CommentResponse

    /**
     * Deprecated. Marks the comment given by uid as relevant through a POST with an empty body.
     */
    @POST("v1/comment/markRelevant")
    @Deprecated("Use the suspending variant")
    fun markCommentRelevant(
        @Query("uid") uid: String,
        @Query("callId") callId: String
    ): ApiCall<Unit>

    /**
     * Suspending form. Check the returned Response for success, since an error status is not
     * thrown.
     */
    @POST("v1/comment/markRelevant")
    suspend fun markCommentRelevantSuspend(
        @Query("uid") uid: String,
        @Query("callId") callId: String
    ): Response<Unit>

    /**
     * Deprecated reverse of markCommentRelevant, on v1/comment/unmarkRelevant, with the same uid
     * and callId query.
     */
    @POST("v1/comment/unmarkRelevant")
    @Deprecated("Use the suspending variant")
    fun unmarkCommentRelevant(
        @Query("uid") uid: String,
        @Query("callId") callId: String
    ): ApiCall<Unit>

    /**
     * Suspending unmark. Its outcome, like markCommentRelevantSuspend's, is read from the Response
     * status.
     */
    @POST("v1/comment/unmarkRelevant")
    suspend fun unmarkCommentRelevantSuspend(
        @Query("uid") uid: String,
        @Query("callId") callId: String
    ): Response<Unit>

    /**
     * Deprecated comment like, the comment-side counterpart of likeContent. It returns an ApiCall,
     * not a suspending result.
     */
    @POST("v1/comment/like")
    @Deprecated("Use the suspending variant")
    fun likeCommentAsync(
        @Query("uid") uid: String,
        @Query("callId") callId: String
    ): ApiCall<Unit>

    /**
     * Suspending comment like. A non-2xx status is returned in the Response rather than thrown.
     */
    @POST("v1/comment/like")
    suspend fun likeCommentSuspend(
        @Query("uid") uid: String,
        @Query("callId") callId: String
    ): Response<Unit>

    /**
     * Deprecated comment unlike on v1/comment/unlike.
     */
    @POST("v1/comment/unlike")
    @Deprecated("Use the suspending variant")
    fun unlikeComment(
        @Query("uid") uid: String,
        @Query("callId") callId: String
    ): ApiCall<Unit>

    /**
     * Suspending comment unlike, returning Response<Unit> for the caller to check.
     */
    @POST("v1/comment/unlike")
    suspend fun unlikeCommentSuspend(
        @Query("uid") uid: String,
        @Query("callId") callId: String
    ): Response<Unit>

    /** Deletes a comment (`uid`), which only its author may. */
    @POST("v1/comment/delete")
    fun deleteComment(
        @Query("uid") uid: String,
        @Query("callId") callId: String
    ): ApiCall<Unit>

    /** Hides (`v1/comment/hide`) or shows again (`v1/comment/unhide`) a comment under one's post. */
    @POST("v1/comment/hide")
    fun hideComment(
        @Query("uid") uid: String,
        @Query("callId") callId: String
    ): ApiCall<Unit>

    /**
     * Takes the same uid and callId as hideComment; only the endpoint decides which way the
     * visibility changes.
     */
    @POST("v1/comment/unhide")
    fun unhideComment(
        @Query("uid") uid: String,
        @Query("callId") callId: String
    ): ApiCall<Unit>

    // ==========================================
    // COMMUNITY
    // ==========================================

    @GET("v1/community/get")
    fun getCommunity(
        @Header("X-CALVINOR-ANALYTICS") analytics: String,
        @Query("slug") slug: String,
        @Query("instanceSlug") instanceSlug: String,
        @Query("callId") callId: String,
        @Query("fields") fields: String
    ): ApiCall<CommunityResponse>

    /**
     * uid form of getCommunity on the same endpoint, sent without slug or instanceSlug.
     */
    @GET("v1/community/get")
    fun getCommunityByUid(
        @Header("X-CALVINOR-ANALYTICS") analytics: String,
        @Query("uid") uid: String,
        @Query("callId") callId: String,
        @Query("fields") fields: String
    ): ApiCall<CommunityResponse>

    /**
     * Community listing with its filters in the CommunityListRequest body and only the field
     * selection in the query.
     */
    @POST("v1/community/list")
    fun listCommunities(
        @Body request: CommunityListRequest,
        @Query("fields") fields: String
    ): ApiCall<ApiCommunityListResponse>

    /**
     * Uses the same CommunityListRequest and response type as listCommunities but a different
     * endpoint, so one request object can feed either search.
     */
    @POST("v1/community/searchForPosting")
    fun searchCommunitiesForPosting(
        @Body request: CommunityListRequest,
        @Query("fields") fields: String
    ): ApiCall<ApiCommunityListResponse>

    /**
     * Suspending sibling of searchCommunitiesForPosting, for the sharing endpoint. The parsed list
     * is returned directly, and an error status throws.
     */
    @POST("v1/community/searchForSharing")
    suspend fun searchCommunitiesForSharing(
        @Body request: CommunityListRequest,
        @Query("fields") fields: String
    ): ApiCommunityListResponse

    /**
     * Follow is a POST to {id}/follow, while unfollow is a DELETE to {id}/unfollow, so the two
     * differ in both method and path. Retrofit URL-encodes the id path value.
     */
    @POST("v1/community/{id}/follow")
    fun followCommunity(
        @Path("id") id: String,
        @Query("callId") callId: String
    ): ApiCall<Unit>

    /**
     * DELETE with no body; only the path id and the callId query are sent.
     */
    @DELETE("v1/community/{id}/unfollow")
    fun unfollowCommunity(
        @Path("id") id: String,
        @Query("callId") callId: String
    ): ApiCall<Unit>

    /**
     * Enable and disable take the same CommunityNotificationsRequest body; the endpoint alone
     * chooses which setting applies.
     */
    @POST("v1/community/notifications/enable")
    fun enableCommunityNotifications(
        @Body request: CommunityNotificationsRequest
    ): ApiCall<Unit>

    /**
     * Disabling counterpart of enableCommunityNotifications, with the same body type and a
     * discarded response body.
     */
    @POST("v1/community/notifications/disable")
    fun disableCommunityNotifications(
        @Body request: CommunityNotificationsRequest
    ): ApiCall<Unit>

    /**
     * Sends the access request in the body; whatever the server replies with is discarded as Unit.
     */
    @POST("v1/community/request/save")
    fun saveCommunityRequestAccess(
        @Body request: CommunityRequestAccessRequest
    ): ApiCall<Unit>

    /**
     * Fetches a post by uid, carrying the same analytics header as the content and community
     * lookups.
     */
    @GET("v1/community/post/get")
    fun getCommunityPost(
        @Header("X-CALVINOR-ANALYTICS") analytics: String,
        @Query("uid") uid: String,
        @Query("callId") callId: String,
        @Query("fields") fields: String
    ): ApiCall<PostResponse>

    /**
     * Deletes a post by uid through a POST with an empty body rather than an HTTP DELETE.
     */
    @POST("v1/community/post/delete")
    fun deletePost(
        @Query("uid") uid: String,
        @Query("callId") callId: String
    ): ApiCall<Unit>

    /**
     * Unlike saveComment, updateFields is non-null here, so it is always in the URL, even as an
     * empty value. The saved post comes back parsed.
     */
    @POST("v1/community/post/save")
    fun savePost(
        @Body request: PostSaveRequest,
        @Query("updateFields") updateFields: String,
        @Query("fields") fields: String
    ): ApiCall<PostResponse>

    /**
     * The post being shared is named by the postId query, while the share details go in the
     * SharePostRequest body. The result is parsed as a PostResponse, and an error status throws.
     */
    @POST("v1/community/post/share")
    suspend fun sharePostSuspend(
        @Body request: SharePostRequest,
        @Query("postId") postId: String,
        @Query("callId") callId: String
    ): PostResponse

    // ==========================================
    // STREAM
    // ==========================================

    @POST("v1/stream/list")
    fun listStreams(
        @Body request: StreamListRequest,
        @Query("fields") fields: String
    ): ApiCall<ApiStreamListResponse>

    /**
     * Returns the same ApiContentListResponse type as listContents, so both lists can be read by
     * the same code. The stream selection sits in the StreamContentListRequest body.
     */
    @POST("v1/stream/content/list")
    fun listStreamContent(
        @Body request: StreamContentListRequest,
        @Query("fields") fields: String
    ): ApiCall<ApiContentListResponse>

    // ==========================================
    // WIDGET
    // ==========================================

    @GET("v1/widget/video/get")
    fun getWidgetVideo(
        @Query("callId") callId: String,
        @Query("contentId") contentId: String,
        @Query("widgetId") widgetId: String,
        @Query("fields") fields: String
    ): ApiCall<ApiWidgetVideoDataGetResponse>

    /**
     * Reads the caller's acknowledgement state for one content of the organization. No user id is
     * passed; the path ends in the literal segment me.
     */
    @GET("v2/organizations/{organizationId}/contents/{contentId}/acknowledge-reads/me")
    fun getAcknowledgedReads(
        @Path("organizationId") organizationId: String,
        @Path("contentId") contentId: String
    ): ApiCall<ApiWidgetMandatoryReadDataResponse>

    @PUT("v2/organizations/{organizationId}/contents/{contentId}/acknowledge-reads/me")
    fun acknowledgeRead(
        @Path("organizationId") organizationId: String,
        @Path("contentId") contentId: String
    ): ApiCall<ApiWidgetMandatoryReadDataResponse>

    /**
     * Image gallery contents of a widget, with the widget selection in the body and the field list
     * in the query.
     */
    @POST("v1/widget/image_gallery/list")
    fun listWidgetImageGallery(
        @Body request: WidgetImageGalleryGetRequest,
        @Query("fields") fields: String
    ): ApiCall<ApiWidgetImageGalleryGetResponse>

    /**
     * File list of a widget, requested the same way as listWidgetImageGallery with its own request
     * and response types.
     */
    @POST("v1/widget/files/list")
    fun listWidgetFiles(
        @Body request: WidgetFileListGetRequest,
        @Query("fields") fields: String
    ): ApiCall<ApiWidgetFileListGetResponse>

    // ==========================================
    // USER & NOTIFICATION
    // ==========================================

    @GET("v1/user/get")
    fun getUser(
        @Query("uid") uid: String,
        @Query("callId") callId: String,
        @Query("fields") fields: String
    ): ApiCall<UserResponse>

    /**
     * v2 profile lookup keyed by organization and user in the path, whereas getUser takes the uid
     * as a query on a v1 endpoint.
     */
    @GET("v2/organizations/{organizationId}/users/{userId}/profile")
    fun getUserProfile(
        @Path("organizationId") organizationId: String,
        @Path("userId") userId: String,
        @Query("callId") callId: String
    ): ApiCall<ApiUserProfileResponse>

    /**
     * Registers the device described in the request body. No callId or query is sent.
     */
    @POST("v1/user/device/register")
    fun registerUserDevice(
        @Body request: RegisterUserDeviceRequest
    ): ApiCall<Unit>

    /**
     * Takes the Authorization header as an argument, so the caller sets its value on each call;
     * the device is named by the deviceId query.
     */
    @DELETE("v1/user/device/unregister")
    fun unregisterDevice(
        @Header("Authorization") authorization: String,
        @Query("callId") callId: String,
        @Query("deviceId") deviceId: String
    ): ApiCall<Unit>

    /**
     * GET to an address supplied by the caller, with its own Authorization header. The callId,
     * deviceId and fields queries are appended to that address, and the reply is parsed as a
     * UserResponse.
     */
    @GET
    fun getDeviceStatusFromUrl(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Query("callId") callId: String,
        @Query("deviceId") deviceId: String,
        @Query("fields") fields: String
    ): ApiCall<UserResponse>

    /**
     * DELETE at a caller-supplied address with the same header and query set as unregisterDevice.
     */
    @DELETE
    fun unregisterDeviceByUrl(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Query("callId") callId: String,
        @Query("deviceId") deviceId: String
    ): ApiCall<Unit>

    /**
     * Every filter except callId and fields is nullable and dropped when null; for example, with
     * only status set, the query holds callId, status and fields. The Boolean showHidden, when
     * present, is sent as true or false.
     */
    @GET("v1/user/list")
    fun listUsers(
        @Query("callId") callId: String,
        @Query("cursor") cursor: String?,
        @Query("maxResults") maxResults: Int?,
        @Query("lang") lang: String?,
        @Query("reactedEntityKey") reactedEntityKey: String?,
        @Query("reactedEntityKind") reactedEntityKind: String?,
        @Query("showHidden") showHidden: Boolean?,
        @Query("status") status: String?,
        @Query("fields") fields: String
    ): ApiCall<ApiUserListResponse>

    /**
     * cursor, sortBy, sortOrder and blob are non-null here, so each appears in the URL even when
     * empty; only maxResults is dropped when null.
     */
    @GET("v2/organizations/{organizationId}/users")
    fun listOrganizationUsers(
        @Path("organizationId") organizationId: String,
        @Query("callId") callId: String,
        @Query("cursor") cursor: String,
        @Query("maxResults") maxResults: Int?,
        @Query("sortBy") sortBy: String,
        @Query("sortOrder") sortOrder: String,
        @Query("blob") blob: String
    ): ApiCall<ApiUserSimpleListResponse>

    /**
     * Same endpoint as listUsers with a different filter set. Each list becomes a repeated query
     * parameter; for example, ids = [a, b] is sent as ids=a&ids=b, and an empty list adds nothing
     * for that key.
     */
    @GET("v1/user/list")
    fun listUsersFiltered(
        @Query("callId") callId: String,
        @Query("cursor") cursor: String?,
        @Query("maxResults") maxResults: Int?,
        @Query("feeds") feeds: List<String>,
        @Query("ids") ids: List<String>,
        @Query("sortOrder") sortOrder: String,
        @Query("status") status: String,
        @Query("fields") fields: String
    ): ApiCall<ApiUserListResponse>

    /**
     * Notification listing with its filters in the body, returning notifications grouped in an
     * ApiNotificationGroupListResponse.
     */
    @POST("v1/notification/list")
    fun listNotifications(
        @Body request: NotificationListRequest,
        @Query("fields") fields: String
    ): ApiCall<ApiNotificationGroupListResponse>

    /**
     * mobileOnly is a non-null Boolean, so it is always sent, as true or false.
     */
    @GET("v1/notification/countUnread")
    fun countUnreadNotifications(
        @Query("mobileOnly") mobileOnly: Boolean
    ): ApiCall<ApiNotificationCountResponse>

    /**
     * Same endpoint and request type as markNotificationRead, but here the reply is parsed as a
     * PushNotificationGroupResponse. The caller picks the binding whose type matches what it reads
     * from the body.
     */
    @POST("v1/notification/setRead")
    fun setNotificationRead(
        @Body request: NotificationMarkAsReadRequest,
        @Query("fields") fields: String
    ): ApiCall<PushNotificationGroupResponse>

    /**
     * Unread counterpart on v1/notification/setUnread, returning a single NotificationResponse.
     */
    @POST("v1/notification/setUnread")
    fun setNotificationUnread(
        @Body request: NotificationMarkAsUnreadRequest,
        @Query("fields") fields: String
    ): ApiCall<NotificationResponse>

    /**
     * Second binding of v1/notification/setRead, whose reply is parsed as a NotificationResponse
     * instead of a group.
     */
    @POST("v1/notification/setRead")
    fun markNotificationRead(
        @Body request: NotificationMarkAsReadRequest,
        @Query("fields") fields: String
    ): ApiCall<NotificationResponse>

    /**
     * Returns an ApiNotificationCountResponse, the same type that countUnreadNotifications
     * returns.
     */
    @POST("v1/notification/setAllAsRead")
    fun markAllNotificationsRead(
        @Body request: NotificationMarkAllAsReadRequest
    ): ApiCall<ApiNotificationCountResponse>

    /**
     * Takes no argument at all, not even a callId.
     */
    @DELETE("v1/notification/deleteAll")
    fun deleteAllNotifications(): ApiCall<Unit>

    /**
     * DELETE naming the notification by its uid query, with a discarded response body.
     */
    @DELETE("v1/notification/delete")
    fun deleteNotification(
        @Query("callId") callId: String,
        @Query("uid") uid: String
    ): ApiCall<Unit>

    // ==========================================
    // FILE, MISC & OTHERS
    // ==========================================

    @GET
    fun getFileUploadUrl(
        @Url url: String,
        @Query("callId") callId: String,
        @Query("instance") instance: String?,
        @Query("fileName") fileName: String,
        @Query("lang") lang: String
    ): ApiCall<ApiFileUploadUrlResponse>

    /**
     * Customer lookup at a caller-supplied address with an explicit Authorization header,
     * alongside getCustomer, which uses the base URL and no header parameter.
     */
    @GET
    fun getCustomerFromUrl(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Query("id") id: String,
        @Query("callId") callId: String,
        @Query("fields") fields: String
    ): ApiCall<ApiCustomerResponse>

    /**
     * Customer by id, with the same query set as getCustomerFromUrl apart from the address and
     * header.
     */
    @GET("v1/customer/get")
    fun getCustomer(
        @Query("id") id: String,
        @Query("callId") callId: String,
        @Query("fields") fields: String
    ): ApiCall<ApiCustomerResponse>

    /**
     * Only callId and fields are always sent; cursor, maxResults and sortOrder are omitted when
     * null.
     */
    @GET("v1/instance/list")
    fun listInstances(
        @Query("callId") callId: String,
        @Query("cursor") cursor: String?,
        @Query("maxResults") maxResults: Int?,
        @Query("sortOrder") sortOrder: String?,
        @Query("fields") fields: String
    ): ApiCall<ApiInstanceListResponse>

    /**
     * Same response type as isUserAdmin, but at a caller-supplied address with an explicit
     * Authorization header. An error status throws.
     */
    @GET
    suspend fun getAdminPermissionsFromUrl(
        @Url url: String,
        @Header("Authorization") authorization: String
    ): ApiAdminPermissionsResponse

    /**
     * User lookup at a caller-supplied address, with the same uid, callId and fields query as
     * getUser plus an explicit Authorization header.
     */
    @GET
    fun getUserFromUrl(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Query("uid") uid: String,
        @Query("callId") callId: String,
        @Query("fields") fields: String
    ): ApiCall<UserResponse>

    /**
     * Deprecated translation request; the whole request travels in the body.
     */
    @POST("v1/translate/get")
    @Deprecated("Use the suspending variant")
    fun requestEndUserTranslation(
        @Body request: EndUserTranslationGetRequest
    ): ApiCall<ApiEndUserTranslationResponse>

    /**
     * Suspending translation on the same endpoint, returning the parsed response and throwing on
     * an error status.
     */
    @POST("v1/translate/get")
    suspend fun getEndUserTranslation(
        @Body request: EndUserTranslationGetRequest
    ): ApiEndUserTranslationResponse

    /**
     * The callId is the only parameter; the token comes back in a ChatTokenResponse.
     */
    @GET("v1/chat/token")
    fun getChatToken(
        @Query("callId") callId: String
    ): ApiCall<ChatTokenResponse>

    /**
     * Terms lookup at a caller-supplied address. customerId is nullable and left out of the query
     * when null.
     */
    @GET
    fun getTermsAndConditions(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Query("callId") callId: String,
        @Query("customerId") customerId: String?
    ): ApiCall<ApiTermsAndConditionsResponse>

    /**
     * Sends the acceptance as the hasAccepted query, true or false, on a GET to the caller's
     * address. The response body is discarded.
     */
    @GET
    fun setTermsAccepted(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Query("callId") callId: String,
        @Query("hasAccepted") hasAccepted: Boolean
    ): ApiCall<Unit>

    /**
     * The page address is a query value, so Retrofit percent-encodes it; characters such as & and
     * = inside it do not split the outer query.
     */
    @GET("v1/misc/urlinfo")
    fun getUrlInfo(
        @Query("callId") callId: String,
        @Query("url") url: String,
        @Query("fields") fields: String
    ): ApiCall<LinkResponse>

    /**
     * The supported result types go in a custom header, and the query goes in the body. Returning
     * Response lets the caller read the status and error body without an exception being thrown.
     */
    @POST("v1/omnisearch/search")
    suspend fun searchOmni(
        @Header("X-Calvinor-Search-Supported-Types") supportedTypes: String,
        @Body request: SearchRequest
    ): Response<ApiSearchListResponse>

    @GET
    @Streaming
    suspend fun downloadFromUrl(@Url url: String): ResponseBody

    /**
     * Requests a caller-supplied address only for its status; the body is discarded as Unit.
     */
    @GET
    suspend fun requestFromUrl(@Url url: String): Response<Unit>

    /**
     * instanceId is nullable and omitted when null, so the call can run without an instance.
     */
    @GET("v1/document/provider/list")
    fun listDocumentProviders(
        @Query("callId") callId: String,
        @Query("instanceId") instanceId: String?,
        @Query("fields") fields: String
    ): ApiCall<ApiProviderListResponse>

    /**
     * Document listing with its filters in the DocumentListRequest body.
     */
    @POST("v1/document/list")
    fun listDocuments(
        @Body request: DocumentListRequest,
        @Query("fields") fields: String
    ): ApiCall<ApiDocumentListResponse>

    /**
     * Takes the same MediaGetRequest type as getMedia but sends it to the document endpoint; both
     * parse the reply as ApiMedia.
     */
    @POST("v1/document/get")
    suspend fun getDocumentMedia(
        @Body request: MediaGetRequest
    ): ApiMedia

    /**
     * Caller-supplied address taking the same request and response types as getMediaUploadUrl,
     * which uses the fixed v1/media/upload-url path.
     */
    @POST
    suspend fun getMediaUploadInfoFromUrl(
        @Url url: String,
        @Body request: MediaUploadUrlRequest
    ): ApiMediaUploadInfoResponse

    // ==========================================
    // EVENTS
    // ==========================================

    @GET("v2/organizations/{organizationId}/events")
    fun listEvents(
        @Path("organizationId") organizationId: String,
        @Query("ids") ids: String
    ): ApiCall<ApiEventListResponse>

    /**
     * The registration status is sent as a query on a POST with an empty body. The Response lets
     * the caller check the outcome without an exception.
     */
    @POST("v2/organizations/{organizationId}/events/{eventId}/self-registration")
    suspend fun updateEventSelfRegistration(
        @Path("organizationId") organizationId: String,
        @Path("eventId") eventId: String,
        @Query("registrationStatus") registrationStatus: String
    ): Response<Unit>

    // ==========================================
    // ANALYTICS & APP CONFIG
    // ==========================================

    @POST("v2/organizations/{organizationId}/analytics/events")
    suspend fun sendAnalyticsEvents(
        @Path("organizationId") organizationId: String,
        @Body request: CalviNorEventRequest
    ): Response<Unit>

    /**
     * The whole list of play events is serialized as one request body and posted to the caller's
     * address.
     */
    @POST
    suspend fun sendPlayEvents(@Url url: String, @Body body: List<PlayEventRequest>): Response<Unit>

    /**
     * Search analytics for the organization, sent to a path separate from sendAnalyticsEvents and
     * with its own request type.
     */
    @POST("v2/organizations/{organizationId}/search/analytics/events")
    suspend fun sendSearchAnalytics(
        @Path("organizationId") organizationId: String,
        @Body request: CoveoEventsRequest
    ): Response<Unit>

    /**
     * Every query here is nullable and dropped when null. siteIds is repeated once per element;
     * for example, [a, b] becomes siteIds=a&siteIds=b.
     */
    @GET("v2/organizations/{organizationId}/videos")
    suspend fun listVideos(
        @Path("organizationId") organizationId: String?,
        @Query("context") context: String?,
        @Query("cursor") cursor: String?,
        @Query("maxResults") maxResults: Int?,
        @Query("siteIds") siteIds: List<String>?,
        @Query("sort") sort: String?
    ): ApiListPlayVideoResponse

    /**
     * Because of its leading slash, Retrofit resolves this path from the root of the base URL's
     * host, while paths without a slash are appended to the base URL's path. packageNames is sent
     * as one repeated parameter per element.
     */
    @GET("/v2/organizations/{organizationId}/mobile-apps")
    suspend fun getMobileAppConfigurations(
        @Path("organizationId") organizationId: String,
        @Query("packageNames") packageNames: List<String>
    ): ApiMobileAppConfigurationResponse

    /**
     * Mobile configurations for one user and app package, with organization and user in the path
     * and the package as a query.
     */
    @GET("v2/organizations/{organizationId}/users/{userId}/mobile-configurations")
    fun listMobileConfigurations(
        @Path("organizationId") organizationId: String,
        @Path("userId") userId: String,
        @Query("packageName") packageName: String
    ): ApiCall<ApiMobileConfigurationListResponse>

    /**
     * Takes only the organization id; the navigation comes back parsed as an
     * ApiNavigationResponse.
     */
    @GET("v2/organizations/{organizationId}/map/navigations/mobile-navigation")
    fun getMobileNavigation(
        @Path("organizationId") organizationId: String
    ): ApiCall<ApiNavigationResponse>

    /**
     * Only callId and fields are always sent; instance, status, cursor and maxResults are omitted
     * when null.
     */
    @GET("v1/directory/list")
    fun listAppDirectories(
        @Query("callId") callId: String,
        @Query("instance") instance: String?,
        @Query("status") status: String?,
        @Query("cursor") cursor: String?,
        @Query("maxResults") maxResults: Int?,
        @Query("fields") fields: String
    ): ApiCall<ApiAppDirectoryListResponse>

    /**
     * Directory entries with their selection in the AppDirectoryEntryListRequest body.
     */
    @POST("v1/directory/entry/list")
    fun listDirectoryEntries(
        @Body request: AppDirectoryEntryListRequest,
        @Query("fields") fields: String
    ): ApiCall<ApiAppDirectoryEntryListResponse>

    /**
     * Reports a resource (a user, ...) of the organization to its moderators.
     */
    @POST("v2/organizations/{organizationId}/reported-resources")
    fun reportResource(
        @Path("organizationId") organizationId: String,
        @Body request: ReportResourceRequest
    ): ApiCall<Unit>

    /**
     * resourceTypes is sent as one repeated parameter per element, and maxResults is dropped when
     * null. An error status throws, since the body is returned directly.
     */
    @GET("v2/organizations/{organizationId}/reported-resources")
    suspend fun listReportedResources(
        @Path("organizationId") organizationId: String,
        @Query("resourceTypes") resourceTypes: List<String>,
        @Query("maxResults") maxResults: Int?
    ): ApiReportListResponse

    /**
     * The report made about one resource (of resourceType, such as POST or COMMENT) of the
     * organization.
     */
    @GET("v2/organizations/{organizationId}/reported-resources/{resourceId}")
    fun getReportedResource(
        @Path("organizationId") organizationId: String,
        @Path("resourceId") resourceId: String,
        @Query("resourceType") resourceType: String
    ): ApiCall<ApiReportedResourceResponse>

    // ==========================================
    // PEER-TO-PEER (QR Code Login)
    // ==========================================

    /**
     * Retrieves the roles of the user.
     */
    @GET("v2/organizations/{organizationId}/users/{userId}/qr-code/login-roles")
    suspend fun getQrCodeLoginRoles(
        @Path("organizationId") organizationId: String,
        @Path("userId") userId: String
    ) : ApiPeerToPeerUserRole;

    /**
     * Generates an OTP code for the user.
     */
    @POST("v2/organizations/{organizationId}/users/{userId}/qr-code/otp")
    suspend fun getQrCodeOtp(
        @Path("organizationId") organizationId: String,
        @Path("userId") userId: String
    ): ApiPeerToPeerUserOtp;

    /**
     * Searches for users available for QR-code login.
     */
    @GET("v2/organizations/{organizationId}/login-configurations/qr-code/users")
    suspend fun searchQrCodeLoginUsers(
        @Path("organizationId") organizationId: String,
        @Query("blob") blob: String,
        @Query("maxResults") maxResults: Int,
        @Query("cursor") cursor: String?,
    ) : ApiPeerToPeerSearchUsers;

    // ==========================================
    // SOCIAL ADVOCACY
    // ==========================================

    /**
     * Retrieves the social-advocacy dashboard.
     */
    @POST("v2/organizations/{organizationId}/social-advocacy/dashboard")
    fun getSocialDashboard(
        @Path("organizationId") organizationId: String,
        @Body request: GetSocialDashboardRequest
    ): ApiCall<ApiSocialDashboardResponse>

    /**
     * Shares a content.
     */
    @POST("v2/organizations/{organizationId}/social-advocacy/shares")
    fun shareContent(
        @Path("organizationId") organizationId: String,
        @Body request: ShareContentRequest
    ) : ApiCall<Unit>;

    /**
     * Retrieves the shareable contents.
     */
    @GET("v2/organizations/{organizationId}/social-advocacy/shareable-contents")
    fun getShareableContent(
        @Path("organizationId") organizationId: String,
        @Query("contentInternalId") contentInternalId: String,
        @Query("statuses") statuses: List<String>,
        @Query("callId") callId: String
    ) : ApiCall<ApiShareableContentResponse>;

    // ==========================================
    // VIDEOS
    // ==========================================

    /**
     * One video, by its id or the slug of its link.
     */
    @GET("v2/organizations/{organizationId}/videos/{videoId}")
    suspend fun getVideo(
        @Path("organizationId") organizationId: String,
        @Path("videoId") videoId: String
    ): PlayVideoResponse

    /**
     * The embed is parsed into a VideoEmbedResponse, and fields is always sent.
     */
    @GET("v2/organizations/{organizationId}/videos/{videoId}/embed")
    fun getVideoEmbed(
        @Path("organizationId") organizationId: String,
        @Path("videoId") videoId: String,
        @Query("fields") fields: String
    ): ApiCall<VideoEmbedResponse>

    /**
     * Creates the video from the request body and returns the upload information. A non-2xx status
     * throws rather than returning.
     */
    @POST("v2/organizations/{organizationId}/videos")
    suspend fun createVideoUpload(
        @Path("organizationId") organizationId: String,
        @Body request: PlayVideoUploadUrlRequest
    ): ApiVideoUploadInfoResponse

    @PATCH("v2/organizations/{organizationId}/videos/{videoId}")
    suspend fun updateVideoMetadata(
        @Path("videoId") videoId: String,
        @Path("organizationId") organizationId: String,
        @Body request: PlayVideoUpdateMetadataRequest,
    ): Response<Unit>

    /**
     * Same parameter order as updateVideoMetadata, videoId first. The Response lets the caller
     * check whether the deletion succeeded.
     */
    @DELETE("v2/organizations/{organizationId}/videos/{videoId}")
    suspend fun deleteVideo(
        @Path("videoId") videoId: String,
        @Path("organizationId") organizationId: String
    ): Response<Unit>

    /**
     * fields is nullable and omitted when null; the playlist's own data comes back as an
     * ApiPlayVideoPlaylistInfo.
     */
    @GET("v2/organizations/{organizationId}/playlists/{playlistId}")
    suspend fun getPlaylist(
        @Path("organizationId") organizationId: String,
        @Path("playlistId") playlistId: String,
        @Query("fields") fields: String?
    ): ApiPlayVideoPlaylistInfo

    /**
     * Every query is nullable and dropped when null. The thumbnail width and height, when given,
     * are sent as plain integers.
     */
    @GET("v2/organizations/{organizationId}/playlists/{playlistId}/videos")
    suspend fun listPlaylistVideos(
        @Path("organizationId") organizationId: String,
        @Path("playlistId") playlistId: String,
        @Query("cursor") cursor: String?,
        @Query("maxResults") maxResults: Int?,
        @Query("fields") fields: String?,
        @Query("thumbnailWidth") thumbnailWidth: Int?,
        @Query("thumbnailHeight") thumbnailHeight: Int?
    ): ApiPlayVideoPlaylistResponse

    // ==========================================
    // HISTORY
    // ==========================================

    @GET("v2/organizations/{organizationId}/users/{userId}/history")
    suspend fun listUserHistory(
        @Path("organizationId") organizationId: String,
        @Path("userId") userId: String,
        @Query("cursor") cursor: String?,
        @Query("maxResults") maxResults: Int?,
        @Query("resourceTypeIn") resourceTypeIn: List<String>?
    ): ApiListHistoryItemsResponse

    // ==========================================
    // SAVED ITEMS
    // ==========================================

    @GET("v2/organizations/{organizationId}/users/{userId}/saved-items")
    suspend fun listSavedItems(
        @Path("organizationId") organizationId: String,
        @Path("userId") userId: String,
        @Query("resourceType") resourceType: List<String>?,
        @Query("resourceId") resourceId: String?
    ): ApiListSavedItemsResponse

    /**
     * Same endpoint as listSavedItems, but paged by cursor and maxResults and filtered by
     * resourceTypeIn. listSavedItems instead filters by resourceType and resourceId. Every query
     * here is dropped when null.
     */
    @GET("v2/organizations/{organizationId}/users/{userId}/saved-items")
    suspend fun listSavedItemsSuspend(
        @Path("organizationId") organizationId: String,
        @Path("userId") userId: String,
        @Query("cursor") cursor: String?,
        @Query("maxResults") maxResults: Int?,
        @Query("resourceTypeIn") resourceTypeIn: List<String>?
    ): ApiListSavedItemsResponse

    /**
     * Creates a saved item from the body and returns the stored ApiSavedItem; an error status
     * throws.
     */
    @POST("v2/organizations/{organizationId}/users/{userId}/saved-items")
    suspend fun saveSavedItem(
        @Path("organizationId") organizationId: String,
        @Path("userId") userId: String,
        @Body request: SavedItemSaveRequest
    ): ApiSavedItem

    /**
     * Has a leading slash, as in getMobileAppConfigurations, so the path is resolved from the host
     * root. The Response lets the caller check the deletion status.
     */
    @DELETE("/v2/organizations/{organizationId}/users/{userId}/saved-items/{savedItemId}")
    suspend fun deleteSavedItem(
        @Path("organizationId") organizationId: String,
        @Path("userId") userId: String,
        @Path("savedItemId") savedItemId: String
    ): Response<Unit>

    /**
     * The literal me segment stands where a user id would go, so only the organization is passed.
     */
    @GET("v2/organizations/{organizationId}/users/me/is-admin")
    suspend fun isUserAdmin(
        @Path("organizationId") organizationId: String
    ): ApiAdminPermissionsResponse

    // Extensions and micro-apps: calls built as api.ApiRequest, by their path.

    @GET
    fun getByPath(@Url path: String): ApiCall<ResponseBody>

    @POST
    fun postByPath(@Url path: String, @Body body: okhttp3.RequestBody): ApiCall<ResponseBody>

    // Media: where to upload a file, and the media it became.

    @POST("v1/media/upload-url")
    suspend fun getMediaUploadUrl(
        @Body request: com.calvinor.android.http.model.request.MediaUploadUrlRequest
    ): com.calvinor.android.http.model.response.ApiMediaUploadInfoResponse

    /**
     * Returns the media as an ApiMedia, the same type that getDocumentMedia yields from its own
     * endpoint.
     */
    @POST("v1/media/get")
    suspend fun getMedia(
        @Body request: com.calvinor.android.http.model.request.MediaGetRequest
    ): com.calvinor.android.http.model.ApiMedia

    // The media library: its categories, and a category's media (all, or only IMAGES or VIDEO).

    @GET("v1/media/categories")
    suspend fun getMediaCategories(): com.calvinor.android.http.model.response.ApiMediaCategoryListResponse

    /**
     * documentType is non-null, so it is always in the query, and the category id is URL-encoded
     * into the path.
     */
    @GET("v1/media/categories/{categoryId}/media")
    suspend fun getCategoryMedia(
        @Path("categoryId") categoryId: String,
        @Query("documentType") documentType: String,
    ): com.calvinor.android.http.model.response.ApiMediaListResponse

    /**
     * One item of the caller's enrollment in a learning journey, by the enrollment's id or, with
     * [enrollments] "journeys", by the journey's.
     */
    @GET("v2/organizations/{organizationId}/users/me/{enrollments}/{enrollmentId}/items/{itemId}")
    suspend fun getEnrollmentItem(
        @Path("organizationId") organizationId: String,
        @Path("enrollments") enrollments: String,
        @Path("enrollmentId") enrollmentId: String,
        @Path("itemId") itemId: String,
    ): com.calvinor.android.http.model.response.ApiEnrollmentItemResponse

    /** Records that the caller opened what an item of their enrollment links to; the item as it now is. */
    @POST("v2/organizations/{organizationId}/users/me/enrollments/{enrollmentId}/items/{itemId}/opened")
    suspend fun openEnrollmentItem(
        @Path("organizationId") organizationId: String,
        @Path("enrollmentId") enrollmentId: String,
        @Path("itemId") itemId: String,
    ): com.calvinor.android.http.model.response.ApiEnrollmentItemResponse

    /**
     * The items assigned to the caller in their learning journeys, by due date, of the [status]
     * and holding the [query] asked for (all when null), a page from [cursor].
     */
    @GET("v2/organizations/{organizationId}/users/me/enrollment-items")
    suspend fun listEnrollmentItems(
        @Path("organizationId") organizationId: String,
        @Query("status") status: String?,
        @Query("query") query: String?,
        @Query("cursor") cursor: String?,
        @Query("maxResults") maxResults: Int,
    ): com.calvinor.android.http.model.response.ApiEnrollmentItemListResponse
}
