/*
 * Compose UI for a post details screen, backed by a ViewModel whose state drives every part of the
 * screen. rememberPostDetailsScope collects the ViewModel's uiState and wraps it in a scope. That
 * scope exposes the current page, a content state built from the loaded post, and dispatch and
 * submit calls that forward to the ViewModel. PostDetailsScreen reads the page to fill a
 * Scaffold's top bar, social bar, snackbar and body. The body branches on the page: Details shows
 * the screen state and handles navigation, while Finished closes the host activity. Loaded data
 * appears in a pull-to-refresh list with overlays for downloads, bottom sheets and dialogs.
 */
package com.calvinor.android.features.post.ui.details

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.ImageLoader
import button.ButtonModel
import com.calvinor.android.features.social.userlike.ui.UserLikeList
import app.core.Clock
import app.core.LinkLauncher
import core.findActivity
import delegate.ScopeDelegate
import generic.GenericContent
import generic.GenericUiModel
import generic.Illustration
import app.result.UserImageUrlBuilder
import learning.LearningType
import markdown.MarkdownRenderer
import modifiers.screenTag
import navigation.TopNavigationBar
import navigation.TopNavigationState
import app.postaction.PostAction
import postcontent.ContentState
import postcontent.contentItems
import postcontent.rememberContentState
import postdetails.PostDetailsArguments
import com.calvinor.android.features.post.ui.details.PostDetailsScope
import postmodel.PostHeaderContent
import app.blockpost.state.BottomSheetState
import comments.commentItems
import download.DownloadState
import app.blockpost.state.DialogState
import app.blockpost.state.PageState
import poststate.Post
import app.blockpost.state.PostScreenState
import app.blockpost.state.SocialActionState
import app.blockpost.state.TranslationState
import postviews.PostActionsSection
import postviews.PostDialog
import g30.HandleNavigation
import refresh.PullRefresh
import com.calvinor.android.R
import sheet.BottomSheet
import snackbar.SnackbarHandler
import social.SocialActionsBar
import status.StatusView
import text.TextAppearance
import components.ComposerFlags
import typography.TypographyToken
import locale.DateTimeFormatProvider
import language.LanguageProvider
import util.ignore
import util.reportUnexpected

/**
 * Draws a row only for a Displayed translation state; any other state is passed to
 * reportUnexpected and draws nothing.
 */
@Composable
fun TranslationItem(postTranslationState: TranslationState) {
    val context = LocalContext.current
    if (postTranslationState is TranslationState.Displayed) {
        Row(
            modifier = Modifier
                .defaultMinSize(minHeight = 48.dp)
                .padding(start = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it.
            Image(
                painter = painterResource(R.drawable.ic_translate),
                contentDescription = null,
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The text is built with the theme's primary and secondary colors. A tap anywhere on
            // it calls onClick if one is set and does nothing otherwise, since the tapped offset
            // is ignored.
            ClickableText(
                text = postTranslationState.uiClickableText.build(
                    context,
                    MaterialTheme.colors.primary,
                    MaterialTheme.colors.secondary,
                ),
                onClick = { postTranslationState.uiClickableText.onClick?.invoke() },
            )
        }
    } else {
        reportUnexpected("nothing to show")
    }
}

/**
 * The default key embeds the post id, so each post gets its own ViewModel in the same store; a
 * post id of 42 gives the key "PostDetails:42".
 */
@Composable
fun rememberPostDetailsScope(
    assistedFactory: PostDetailsViewModel.AssistedFactory,
    calviNorIntents: LinkLauncher,
    markdown: MarkdownRenderer,
    languageProvider: LanguageProvider,
    dateTimeFormatProvider: DateTimeFormatProvider,
    imageLoader: ImageLoader,
    timeProvider: Clock,
    userImageUrlBuilder: UserImageUrlBuilder,
    arguments: PostDetailsArguments,
    key: String = "PostDetails:${arguments.postId}",
): PostDetailsScope {
    // This ViewModel will be "refreshed" if the key is changed.
    val viewModel: PostDetailsViewModel = viewModel(
        key = key,
        factory = PostDetailsViewModel.provideFactory(assistedFactory, arguments),
    )

    val intents = calviNorIntents
    // The returned State object is the same across recompositions, so it can key the remember
    // below, while reading its value tracks each new uiState.
    val globalScreenState = viewModel.uiState.collectAsState()
    // The flow reads globalScreenState inside its block, so it emits again whenever that state
    // changes. It emits null until the page is Details with Data. Made once, so that a recomposition
    // does not start its collection again.
    val postFlow = remember(globalScreenState) { snapshotFlow { findDetailsState(globalScreenState.value) } }
    // Content state is derived from the post flow together with the date, time, image and user
    // image helpers passed in.
    val detailsContent = rememberContentState(
        dateTimeFormatProvider,
        imageLoader,
        timeProvider,
        userImageUrlBuilder,
        postFlow,
    )

    // The object is not remembered, so each recomposition of this function builds a new one, and
    // its lazy scopeDelegate is created on first access per object. detailsState is a getter, so
    // it reads the latest collected page on every access rather than a value frozen at creation.
    return object : PostDetailsScope {
        override val calviNorIntents: LinkLauncher = intents
        override val scopeDelegate: ScopeDelegate by lazy { ScopeDelegate.create() }
        override val detailsState: PageState get() = globalScreenState.value
        override val contentState: ContentState = detailsContent

        // Both commands go straight to the ViewModel with no local handling.
        override fun dispatch(command: PostAction) = viewModel.dispatch(command)

        override fun submit(command: LearningType) = viewModel.submit(command)
    }
}

// The post of a loaded details screen, if any.
private fun findDetailsState(state: PageState): Post? =
    ((state as? PageState.Details)?.screenState as? PostScreenState.Data)?.post

/**
 * Returns the same scope it was given, through apply, so a caller can keep using it. Each Scaffold
 * slot casts detailsState to Details and draws nothing for other pages.
 */
@Composable
fun PostDetailsScreen(
    scope: PostDetailsScope,
    modifier: Modifier = Modifier,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
): PostDetailsScope = scope.apply {
    Scaffold(
        modifier = modifier,
        scaffoldState = scaffoldState,
        topBar = {
            (detailsState as? PageState.Details)?.screenState?.uiTopNavigation?.let { navigation ->
                when (navigation) {
                    is TopNavigationState.Action -> TopNavigationBar(additionalAction = navigation)
                }
            }
        },
        bottomBar = {
            val paddingValues = WindowInsets.navigationBars.asPaddingValues()
            val socialActionState = (detailsState as? PageState.Details)?.screenState?.uiSocialActionState
            if (socialActionState != null) {
                // The bottom inset of the navigation bar keeps the bar above the system bar.
                // Padding comes before background, so the surface color fills only the area inside
                // the padding.
                val barModifier = Modifier
                    .padding(
                        start = 24.dp,
                        end = 24.dp,
                        bottom = paddingValues.calculateBottomPadding(),
                    )
                    .background(MaterialTheme.colors.surface)
                // Loading draws its status inside a Box with the same modifier, so spacing and
                // background match the Data bar.
                when (socialActionState) {
                    is SocialActionState.Data -> SocialActionsBar(socialActionState.model, barModifier)
                    is SocialActionState.Loading -> Box(barModifier) {
                        StatusView(socialActionState.model)
                    }
                }
            }
        },
        snackbarHost = { snackbarHostState ->
            (detailsState as? PageState.Details)?.screenState?.uiSnackbar?.let { snackbar ->
                SnackbarHandler(snackbarHostState, snackbar)
            }
        },
        content = { paddingValues ->
            PostDetailsGlobalScreen(
                modifier = Modifier.padding(paddingValues),
                globalScreenState = detailsState,
            )
        },
    )
}

/**
 * Neither back nor an outside tap dismisses it, and onDismissRequest does nothing. The dialog
 * therefore stays until the caller stops composing it, which happens when the download state
 * leaves Downloading.
 */
@Composable
fun LoadingDialog() {
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        ),
        content = {
            CircularProgressIndicator()
        },
    )
}

/**
 * Fills the given space and centers the generic content on both axes.
 */
@Composable
fun PostDetailsGenericScreen(uiGeneric: GenericUiModel) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        GenericContent(model = uiGeneric)
    }
}

@Composable
fun PostDetailsScope.PostDetailsGlobalScreen(
    modifier: Modifier = Modifier,
    globalScreenState: PageState,
) {
    val context = LocalContext.current
    Box(
        modifier = modifier
            .background(MaterialTheme.colors.background)
            .screenTag("PostDetailsGlobalScreen"),
    ) {
        // NotInitialized is reported and draws nothing. Finished closes the activity found from
        // the current context, if one is found.
        when (globalScreenState) {
            is PageState.Details -> {
                val screenState = globalScreenState.screenState

                PostDetailsGlobalScreenDetails(screenState)

                // Navigation is handled from the Details page's own navigation state, after its
                // content is composed.
                HandleNavigation(globalScreenState.navigationState)
            }
            is PageState.NotInitialized -> reportUnexpected("NOT INITIALIZED !")

            is PageState.Finished -> findActivity(context)?.finish()
        }
    }
}

/**
 * Data is wrapped in pull to refresh, with the spinner and refresh action both taken from
 * uiPullRefresh. Loading shows a centered generic screen whose button click does nothing. Idle is
 * reported as unexpected, and Error shows a status view of the error.
 */
@Composable
fun PostDetailsScope.PostDetailsGlobalScreenDetails(screenState: PostScreenState) {
    when (screenState) {
        is PostScreenState.Data -> {
            PullRefresh(
                isRefreshing = screenState.uiPullRefresh.isLoading,
                onRefresh = { screenState.uiPullRefresh.onRefresh() },
                appendContent = { PostDetailsScreenData(screenState) },
            )
        }
        is PostScreenState.Loading -> PostDetailsGenericScreen(
            uiGeneric = GenericUiModel(
                title = ComposerFlags.fromResource(R.string.generic_title),
                illustration = Illustration.Resource(Illustration.Size.L, R.drawable.generic_illustration),
                button = ButtonModel(
                    text = ComposerFlags.fromResource(R.string.generic_action),
                    textAppearance = TextAppearance.Token(TypographyToken.LABEL),
                    onClick = { },
                ),
            ),
        )
        is PostScreenState.Idle -> reportUnexpected("Legacy has not empty")
        is PostScreenState.Error -> StatusView(screenState.error)
    }
}

/**
 * Overlays are composed before the list, so they appear whenever their state asks for them. The
 * default list state is remembered, so scroll position survives recomposition.
 */
@Composable
fun PostDetailsScope.PostDetailsScreenData(
    screenState: PostScreenState.Data,
    modifier: Modifier = Modifier.fillMaxSize(),
    state: LazyListState = rememberLazyListState(),
) {
    // A blocking progress dialog is shown only while a download is in progress.
    if (screenState.downloadState is DownloadState.Downloading) {
        LoadingDialog()
    }
    // Each sheet state draws at most one overlay, and Hidden draws none.
    when (val sheetState = screenState.uiBottomSheetState) {
        is BottomSheetState.Hidden -> ignore()
        is BottomSheetState.Footer -> BottomSheet(
            true,
            { visible -> sheetState.onDismiss(!visible) },
            ModalBottomSheetProperties(true),
        ) {
            // The sheet's callback gives a visibility flag that is inverted before reaching
            // onDismiss, so a false from the sheet becomes onDismiss(true).
            PostActionsSection(sheetState)
        }
        is BottomSheetState.Menu -> BottomSheet(
            true,
            { visible -> sheetState.onDismiss(!visible) },
            ModalBottomSheetProperties(true),
        ) {
            // Tapping a user in the like list dispatches OnUserTapped with that user's id.
            UserLikeList(
                header = sheetState.title,
                items = sheetState.item,
                onItemClick = { dispatch(PostAction.OnUserTapped(it.userId)) },
            )
        }
    }
    // At most one dialog is drawn, and only in the Shown state.
    when (val dialogState = screenState.uiDialogState) {
        is DialogState.Hidden -> ignore()
        is DialogState.Shown -> PostDialog(dialogState.alert)
    }
    // weight(1F) gives the list all the height the column has left.
    Column(modifier = modifier, verticalArrangement = Arrangement.Top) {
        // Items appear in this order: an optional header, the translation row, the post content,
        // then comments, ending with a spacer sized to the navigation bar so the last item can
        // scroll clear of it. The translation row is added every time but draws only when its
        // state is Displayed.
        LazyColumn(
            modifier = Modifier.weight(1F),
            state = state,
            content = {
                screenState.header?.let { header ->
                    item {
                        // Added only when a header is present, with 16 dp of padding on every
                        // side.
                        PostHeaderContent(
                            header,
                            Modifier.padding(
                                vertical = 16.dp,
                                horizontal = 16.dp,
                            ),
                        )
                    }
                }
                item { TranslationItem(postTranslationState = screenState.postTranslationState) }

                contentItems(contentState, onUserTapped = { dispatch(PostAction.OnUserTapped(it)) })
                commentItems(screenState.commentsState)

                item { Spacer(modifier = Modifier.navigationBarsPadding()) }
            },
        )
    }
}
