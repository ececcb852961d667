/*
 * Maps the post page's state to screen models. buildScreenState picks one of four outcomes:
 * finished, data, error or loading. For a loaded post, buildData fills the top bar, snackbar,
 * social bar, header, translation line and comment sections. withDetails then adds what the chat2
 * mapping draws from toContentPost: pictures, video, files, link, event and tags. Tap handlers are
 * lambdas that dispatch to the delegate or store they were built with, and they capture the state
 * seen at build time, so toggles such as like, bookmark and pin send the opposite of what that
 * state held. The two menu builders make the post's bottom sheets on their own, and nothing keeps
 * state between calls.
 */
package app.blockpost.state

import app.chat2.mapEventBlock
import app.chat2.mapEventDetails
import app.chat2.mapEventGallery
import app.content.AttendanceStatus
import app.content.EventAttachment
import app.postaction.ImageGalleryOpened
import app.model.ref.ItemRef
import app.postaction.LikeState
import web.WebLink
import app.postaction.PinState
import app.postaction.PostAction
import app.postaction.PostState
import app.postaction.PostViewState
import app.postaction.TranslationStatus
import app.reaction.ReactionKind
import android.text.Html
import components.ClickableText
import java.util.Locale
import java.util.UUID
import components.PostHeader
import app.content.ApiPost
import app.content.Space
import app.middleware2.Store
import menu.MenuItems
import postviews.PostMenuItem
import app.upload.DocumentBuilder
import app.upload.PathEncoder
import app.upload.UrlResolver
import com.calvinor.android.R
import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.ApiPost as BlockPost
import comments.CommentsUi
import components.ComposerFlags
import datetime.DateTimeFormatter
import entity.EntityIdentifier
import errors.ErrorMessage
import download.DownloadState
import java.time.Instant
import language.LanguageProvider
import learning.LearningType
import locale.DateTimeFormatProvider
import markdown.MarkdownRenderer
import navigation.NavigationButton
import navigation.TopNavigationState
import postdelegate.PostDetailsDelegate
import poststate.Post
import redux.LoadState
import registration.RegistrationState
import snackbar.SnackbarState
import social.SocialActions
import video.VideoThumbnailUrlBuilder

/**
 * Turns the post page's store state into what its screen shows: closed once the person left, the
 * post with its header, likes and comments once it loaded, its error if it could not be, and
 * loading until then. The screen's taps go back to the store.
 */
object BlockPostStateBuilder {

    /**
     * The delegate receives every tap of the page. When comments is non-null, its first section
     * stands in for the non-relevant comments (see buildComments). The formatters and URL builders
     * are not used here; they are only passed on to withDetails.
     */
    fun buildScreenState(
        store: PostDetailsDelegate,
        state: PostState,
        comments: List<CommentSectionState>?,
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer,
        dateTimeFormatProvider: DateTimeFormatProvider,
        dateTimeFormatter: DateTimeFormatter,
        mediaUrlBuilder: PathEncoder,
        videoThumbnailUrlBuilder: VideoThumbnailUrlBuilder,
        articleWebLinkUrlBuilder: UrlResolver,
        eventWebLinkUrlBuilder: DocumentBuilder,
    ): PageState {
        // A set closedBy wins over everything else, and no post, bar or loading screen is built.
        // fromUp is true only when the page was left through LearningType.Up, which the close
        // button below submits.
        state.closedBy?.let { closedBy ->
            return PageState.Finished(
                fromApp = state.arguments.isFromApp,
                fromUp = closedBy == LearningType.Up,
                fromNotification = state.arguments.isFromNotification,
            )
        }
        // One bar serves the data, error and loading screens alike, so the close button works
        // while the post still loads or after it failed.
        val topNavigation = TopNavigationState.Action(
            actionTitle = ComposerFlags.fromResource(R.string.post_details_title),
            action = NavigationButton.Close { store.submit(LearningType.Up) },
        )
        // The post and load state are read once, so the choice below and the error screen see the
        // same values.
        val post = state.post
        val loadState = state.loadState
        // The order of the cases decides what shows. A loaded post shows even while loadState is
        // Loading or Error, as after a refresh, so the error screen appears only with no post. For
        // example, post null with LoadState.Error gives Error, while post null with Success gives
        // Loading.
        val screenState = when {
            // buildData must run before withDetails, because withDetails copies the Data's post
            // and reads its postTagsExpandedState.
            post != null -> buildData(store, state, post, comments, markdown, topNavigation, languageProvider)
                .withDetails(store, state, post, markdown, dateTimeFormatProvider, mediaUrlBuilder, videoThumbnailUrlBuilder, articleWebLinkUrlBuilder, eventWebLinkUrlBuilder)
            // The error kept in the load state is shown as is, with the same bar.
            loadState is LoadState.Error -> PostScreenState.Error(uiTopNavigation = topNavigation, error = loadState.error)
            else -> PostScreenState.Loading(uiTopNavigation = topNavigation)
        }
        // navigationState passes through unchanged beside whichever screen was picked.
        return PageState.Details(screenState = screenState, navigationState = state.navigationState)
    }

    /**
     * Builds everything on the page except the post's details, which withDetails adds afterwards.
     */
    private fun buildData(
        store: PostDetailsDelegate,
        state: PostState,
        post: BlockPost,
        comments: List<CommentSectionState>?,
        markdown: MarkdownRenderer,
        topNavigation: TopNavigationState,
        languageProvider: LanguageProvider,
    ): PostScreenState.Data {
        // A translation is used only while the status is Translated and showOriginal is false. In
        // every other case this is null, so the post's own content shows with no title.
        val translation = (state.translationStatus as? TranslationStatus.Translated)?.translation?.takeUnless { state.showOriginal }
        // The translated body comes as HTML and is flattened to plain, trimmed text. The
        // untranslated content is used as it is, and is empty when null.
        val text = translation?.body?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY).toString().trim() } ?: post.content.orEmpty()
        val authorName = post.author?.fullName.orEmpty()
        // Only a failed like gives an error here; Loading or Success give null.
        val likeError = (state.likeState as? LoadState.Error)?.error
        // A failed delete of the post wins over a failed comment action, since both feed the same
        // snackbar.
        val deleteError = (state.deleteState as? LoadState.Error)?.error
            ?: (state.commentActionState as? LoadState.Error)?.error
        // A failed pin or unpin is shown through the same snackbar, after the other errors.
        val pinError = (state.pinState as? LoadState.Error)?.error
        // A missing or unparseable publication date becomes null rather than an exception. The
        // post then gets 0 as its epoch millis.
        val publishedAt = post.publicationDate?.let { runCatching { Instant.parse(it) }.getOrNull() }
        // The snackbar shows one message, taken in this order: state.message, then the like,
        // delete and pin errors, then the link-copied notice. Dismissing it hands that same
        // message to OnErrorHandled.
        return PostScreenState.Data(
            uiTopNavigation = topNavigation,
            uiSnackbar = (state.message ?: likeError ?: deleteError ?: pinError ?: linkCopied(state))?.let { SnackbarState(it) { store.dispatch(PostAction.OnErrorHandled(it)) } },
            uiSocialActionState = SocialActionState.Data(
                SocialActions(
                    likeCount = post.likes,
                    // Once listed, the comments shown are counted, so a comment written or deleted counts at once.
                    commentCount = if (state.commentLoadState == LoadState.Success) state.commentStates.size else post.comments,
                    isLiked = post.liked,
                    onLikeClick = {
                        store.dispatch(
                            PostAction.RequestLikePost(
                                communityId = post.parentContent.orEmpty(),
                                postId = post.uid,
                                newLikeState = if (post.liked) LikeState.UNLIKE else LikeState.LIKE,
                            ),
                        )
                    },
                    onCommentClick = {
                        store.dispatch(
                            PostAction.OnAddCommentTapped(post.uid, post.parentContent.orEmpty(), false, UUID.randomUUID().toString(), emptyList<Any>()),
                        )
                    },
                    isBookmarked = state.isBookmarked,
                    onBookmarkClick = { store.dispatch(PostDetailsDelegate.RequestBookmark(!state.isBookmarked)) },
                    onShareClick = { store.dispatch(PostAction.OnSocialMoreClicked) },
                    onReactionsClick = { store.dispatch(PostAction.OnInfoLikeClicked(post.uid)) },
                ),
            ),
            uiPullRefresh = PullRefreshState(
                isLoading = state.loadState == LoadState.Loading,
                onRefresh = { store.dispatch(PostAction.Selected) },
            ),
            showFullScreen = false,
            header = PostHeader(
                spaceName = state.space?.name.orEmpty(),
                onClick = post.parentContent?.let { { store.dispatch(PostAction.OnCommunityTapped(it)) } },
                onMoreClick = { store.dispatch(PostAction.OnPostMoreClicked) }, isPinned = post.pinned, isAnswered = post.isAnswered,
                sharedCommunityCount = post.sharedCommunities.size, onSharedCommunitiesClick = { store.dispatch(PostAction.OnSharedCommunitiesTapped) },
            ),
            post = Post(
                id = post.uid,
                authorId = post.author?.id.orEmpty(),
                authorName = authorName,
                publishedAt = publishedAt?.toEpochMilli() ?: 0L,
                title = translation?.title,
                text = text,
                imageUrls = markdown.imageLinks(text),
            ),
            areInteractionsBlocked = state.likeState == LoadState.Loading,
            postTagsExpandedState = state.arguments.forceExpandedTags,
            postTranslationState = buildTranslation(store, state),
            commentsState = buildComments(store, state, comments),
            errorMessage = null,
            downloadState = DownloadState.Idle,
            uiDialogState = createHeaderState(store, state, post),
            uiBottomSheetState = createCommentsState(store, state, post, ApiPost(Space(post.parentContent.orEmpty())), languageProvider),
        )
    }

    /**
     * The page with the post's details drawn through the first commit's mapping: its pictures (a tap
     * opens them full screen at the one tapped), video, files (as the delegate read them; a tap opens
     * one), link (a tap opens it), dates and tags.
     */
    private fun PostScreenState.Data.withDetails(
        store: PostDetailsDelegate,
        state: PostState,
        post: BlockPost,
        markdown: MarkdownRenderer,
        dateTimeFormatProvider: DateTimeFormatProvider,
        mediaUrlBuilder: PathEncoder,
        videoThumbnailUrlBuilder: VideoThumbnailUrlBuilder,
        articleWebLinkUrlBuilder: UrlResolver,
        eventWebLinkUrlBuilder: DocumentBuilder,
    ): PostScreenState.Data {
        // The files, attendance and space tags the delegate loaded are folded into the content
        // post. Attendance turns only an EVENT post into its own event (see toContentPost); the
        // tags resolve against the space's tag list.
        val content = post.toContentPost(state.files, state.attendance, state.space?.tags.orEmpty())
        // Taps on the gallery go to the delegate: a picture sends all the image URLs with the
        // tapped index, a video sends its id, and a file sends the file itself.
        val gallery = content.mapEventGallery(
            false, null, markdown, mediaUrlBuilder, videoThumbnailUrlBuilder,
            { urls, index -> store.dispatch(ImageGalleryOpened(urls, index)) },
            { video -> store.dispatch(PostAction.OnPlayVideoTapped(video.video.id)) },
            { file -> store.dispatch(PostDetailsDelegate.OpenAttachment(file)) },
        )
        // The event's status row registers the person, or unregisters them once registered.
        val onAttendanceStatusClick: ((EventAttachment) -> Unit)? = { event ->
            val registered = RegistrationState.from(event.isSelectable, event.attendance) == RegistrationState.REGISTERED
            store.dispatch(PostDetailsDelegate.RequestRegistration(if (registered) AttendanceStatus.NOT_GOING else AttendanceStatus.GOING))
        }
        // The link opens the organisation's article or event post in the app, another site outside it.
        val block = content.mapEventBlock(
            dateTimeFormatProvider,
            { site -> store.dispatch(PostDetailsDelegate.OpenLink(null, site.url.orEmpty())) },
            { article -> store.dispatch(PostDetailsDelegate.OpenLink(WebLink.ContentLink(ItemRef.ById(article.id)), articleWebLinkUrlBuilder.resolve(article.url.orEmpty(), null))) },
            { event -> store.dispatch(PostDetailsDelegate.OpenLink(WebLink.Post(event.id.id), eventWebLinkUrlBuilder.build(event.url.orEmpty(), null))) },
            onAttendanceStatusClick,
        )
        // The block and gallery built above are handed in so the details place them, and a tag tap
        // dispatches that tag.
        val details = content.mapEventDetails(
            markdown, dateTimeFormatProvider, null, null, null, null, block, gallery,
            { tag -> store.dispatch(PostAction.OnPostTagClickedTapped(tag)) }, null,
        )
        // Expanded, the tags show in as many rows as they take.
        val tags = details.tags?.let { if (postTagsExpandedState) it.copy(maxLines = Int.MAX_VALUE) else it }
        // Only the details and videoTitle of the post buildData made are replaced, so its id, text
        // and author stay. videoTitle is read from the raw post.
        return copy(post = this.post.copy(details = details.copy(tags = tags), videoTitle = post.videoTitle))
    }

    /** The post's menu, once its "more" button was tapped. */
    fun buildOverflowMenu(
        store: Store,
        state: PostViewState.OverflowMenu,
        bookmarked: Boolean,
        blockPost: BlockPost,
        space: ApiPost,
    ): BottomSheetState = BottomSheetState.Footer(
        menuItems = MenuItems.Items(
            listOfNotNull(
                blockPost.url?.let { url ->
                    PostMenuItem(ComposerFlags.fromResource(R.string.post_details_copy_link)) {
                        // The copy-link entry exists only when the post has a url, because
                        // listOfNotNull drops it otherwise. It sends the post's id with that url.
                        store.dispatch(PostAction.RequestCopyPost(blockPost.uid, url))
                    }
                },
                PostMenuItem(ComposerFlags.fromResource(if (blockPost.pinned) R.string.post_details_unpin else R.string.post_details_pin)) {
                    // The label and the request read the same pinned flag, so a pinned post offers
                    // "unpin" and sends UNPIN. The flag is read when the menu is built.
                    val pinState = if (blockPost.pinned) PinState.UNPIN else PinState.PIN
                    // The community id is empty when the post has no parentContent.
                    store.dispatch(PostAction.RequestPinPost(blockPost.uid, blockPost.parentContent.orEmpty(), pinState))
                },
                PostMenuItem(ComposerFlags.fromResource(R.string.post_details_react)) {
                    // Every tap sends a heart with the same false flag, whatever reaction the post
                    // already has.
                    store.dispatch(PostAction.RequestEmojiReactionToPost(blockPost.uid, ReactionKind.HEART, false))
                },
                PostMenuItem(ComposerFlags.fromResource(R.string.post_details_translate)) {
                    // The locale is the device default at tap time, not the locale of any earlier
                    // translation.
                    store.dispatch(PostAction.RequestTranslatePost(Locale.getDefault()))
                },
                PostMenuItem(ComposerFlags.fromResource(R.string.post_details_edit)) {
                    // Editing opens on the post's id and its community, which is empty when
                    // unknown.
                    store.dispatch(PostAction.OnEditPostTapped(blockPost.uid, blockPost.parentContent.orEmpty()))
                },
                PostMenuItem(ComposerFlags.fromResource(R.string.post_details_report)) {
                    // The report names the post as a Post entity; the comment menu reports a
                    // Comment instead.
                    store.dispatch(PostAction.OnReportPostTapped(EntityIdentifier.Post(blockPost.uid)))
                },
                PostMenuItem(ComposerFlags.fromResource(R.string.post_details_delete)) { store.dispatch(PostAction.RequestDeletePostMenu) },
            ),
        ),
        onDismiss = { store.dispatch(PostAction.MenuPostMoreDismissed(it)) },
    )

    /** The line under a translated post: the translation, or the original again, a tap away. */
    private fun buildTranslation(store: PostDetailsDelegate, state: PostState): TranslationState =
        when (val status = state.translationStatus) {
            is TranslationStatus.Translated -> TranslationState.Displayed(
                if (state.showOriginal) {
                    // While the original shows, a tap asks again for the translation in the locale
                    // it was first made in.
                    ClickableText(ComposerFlags.fromResource(R.string.post_details_original), ComposerFlags.fromResource(R.string.post_details_show_translation)) {
                        // The locale is taken from the Translated status captured when this line
                        // was built.
                        store.dispatch(PostAction.RequestTranslatePost(status.translation.locale))
                    }
                } else {
                    ClickableText(ComposerFlags.fromResource(R.string.post_details_translated), ComposerFlags.fromResource(R.string.post_details_show_original)) {
                        // While the translation shows, a tap only switches back to the original
                        // and sends no new request.
                        store.dispatch(PostDetailsDelegate.ShowOriginal)
                    }
                },
            )
            is TranslationStatus.Translating -> TranslationState.Loading(status.locale)
            is TranslationStatus.Failed -> TranslationState.Error(status.locale, status.error)
            // With no translation status, no translation line shows at all.
            null -> TranslationState.Hidden
        }

    /** The comment's translation while it shows in place of its text. */
    private fun commentText(state: PostState, commentId: String): String? =
        (state.translations[commentId] as? TranslationStatus.Translated)?.translation?.takeUnless { it.showOriginal }?.body?.trim()

    /** The message that the post's link was copied, until it is dismissed. */
    private fun linkCopied(state: PostState) =
        if (state.isLinkCopied) ErrorMessage.fromResource(R.string.post_details_link_copied_message) else null

    /** The menu of the bar's share button: sharing the post to a community, or with another app. */
    fun buildFooterMenu(store: Store, state: PostViewState.FooterMenu, blockPost: BlockPost): BottomSheetState =
        BottomSheetState.Footer(
            menuItems = MenuItems.Items(
                listOf(
                    PostMenuItem(ComposerFlags.fromResource(R.string.post_share_community)) {
                        store.dispatch(PostAction.OnSharePostWithCommunityTapped(blockPost.uid))
                    },
                    PostMenuItem(ComposerFlags.fromResource(R.string.post_share_app)) { store.dispatch(PostAction.OnSharePostTapped(blockPost.uid)) },
                ),
            ),
            onDismiss = { store.dispatch(PostAction.MenuSocialMoreDismissed(it)) },
        )

    /** Following the post's space: nothing opens it on this page yet. */
    fun buildFollowMenu(store: Store, state: PostState): BottomSheetState = BottomSheetState.Hidden

    /** The comments in two sections, those marked relevant first, then the others (or the section the caller made). */
    private fun buildComments(store: PostDetailsDelegate, state: PostState, comments: List<CommentSectionState>?): CommentsScreenState =
        when (val loadState = state.commentLoadState) {
            is LoadState.Error -> CommentsScreenState.Error(loadState.error)
            // While comments load, a placeholder replaces both sections. Success and any other
            // non-error state give Data, where the relevant section is null when no comment is
            // relevant. For example, with 3 comments of which 1 is relevant, there is a relevant
            // section of 1 row and another of 2 rows, unless the caller passed its own section.
            LoadState.Loading -> CommentsScreenState.Placeholder
            else -> CommentsScreenState.Data(
                commentLoadingState = loadState,
                relevantCommentState = state.comments.filter { it.isRelevant }.takeIf { it.isNotEmpty() }?.let { commentSection(store, state, it) },
                notRelevantCommentState = comments?.firstOrNull() ?: commentSection(store, state, state.comments.filterNot { it.isRelevant }),
            )
        }

    /** The rows of these comments. */
    private fun commentSection(store: PostDetailsDelegate, state: PostState, comments: List<ApiComment>) = CommentSectionState(
        comments.map { comment ->
            CommentsUi.Comment(
                id = comment.uid,
                authorName = comment.author?.fullName.orEmpty(),
                date = "",
                text = commentText(state, comment.uid) ?: comment.content.orEmpty(),
                likeCount = comment.likes,
                isLiked = comment.liked,
                onLikeClick = { store.dispatch(PostAction.RequestLikeComment(comment.uid, !comment.liked)) },
                onMoreClick = { store.dispatch(PostAction.OnCommentMoreClicked(comment.uid)) },
                imageCount = state.commentStates[comment.uid]?.images.orEmpty().size,
                onReactionsClick = { store.dispatch(PostAction.OnCommentInfoLikeClicked(comment.uid)) },
                onAuthorClick = { comment.author?.id?.let { store.dispatch(PostAction.OnUserTapped(it)) } },
                onImageClick = { index ->
                    state.commentStates[comment.uid]?.images?.getOrNull(index)?.let { store.dispatch(PostAction.OnCommentImageTapped(comment.uid, it)) }
                },
            )
        },
    )
}
