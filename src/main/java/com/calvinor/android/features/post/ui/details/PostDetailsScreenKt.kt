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
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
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
import dialog.SummaryDialog
import generic.GenericContent
import generic.GenericUiModel
import generic.Illustration
import app.result.UserImageUrlBuilder
import links.ExternalLink
import markdown.MarkdownRenderer
import modifiers.screenTag
import navigation.TopNavigationBar
import app.postaction.PostAction
import postcontent.ContentState
import postcontent.contentItems
import postcontent.rememberContentState
import postdetails.PostDetailsArguments
import com.calvinor.android.features.post.ui.details.PostDetailsScope
import postmodel.PostHeaderContent
import app.blockpost.state.CommentsScreenState
import app.blockpost.state.DialogState
import app.blockpost.state.PageState
import poststate.Post
import app.blockpost.state.PostScreenState
import app.blockpost.state.SocialActionState
import app.blockpost.state.TranslationState
import postviews.PostActionsSection
import postviews.PostDialog
import postviews.renderContent
import refresh.PullRefreshContainer
import res.R
import sheet.BottomSheet
import snackbar.SnackbarHandler
import social.SocialActionsBar
import status.StatusView
import text.TextAppearance
import text.TextModel
import theme.AppTheme
import typography.TypographyToken
import locale.DateTimeFormatProvider
import language.LanguageProvider
import util.ignore
import util.reportUnexpected

@Composable
fun TranslationItem(postTranslationState: TranslationState) {
    val context = LocalContext.current
    // Only the Displayed state draws a row. It is always added as a list item, so any other state
    // draws nothing and is reported instead.
    if (postTranslationState is TranslationState.Displayed) {
        Row(
            modifier = Modifier
                .defaultMinSize(minHeight = AppTheme.dimensions.size.small)
                .padding(start = AppTheme.dimensions.spacing.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_translate),
                contentDescription = null,
            )
            Spacer(modifier = Modifier.width(AppTheme.dimensions.spacing.small))
            // The click offset is ignored, so a tap anywhere on the text runs the action. A null
            // onClick makes taps do nothing.
            ClickableText(
                text = postTranslationState.clickableText.build(
                    context,
                    AppTheme.Colors.primary.main,
                    AppTheme.Colors.secondary.main,
                ),
                onClick = { postTranslationState.clickableText.onClick?.invoke() },
            )
        }
    } else {
        reportUnexpected("nothing to show")
    }
}

/**
 * The default key ties the ViewModel to the post id. For example, id "42" gives "PostDetails:42".
 * Two screens with the same id in the same ViewModel store share one instance.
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
    val globalScreenState = viewModel.uiState.collectAsState()
    // The flow reads globalScreenState inside its block, so it emits again whenever that state
    // changes. It emits null until the page is Details with Data.
    val postFlow = snapshotFlow { findDetailsState(globalScreenState.value) }
    val detailsContent = rememberContentState(
        languageProvider,
        dateTimeFormatProvider,
        imageLoader,
        timeProvider,
        userImageUrlBuilder,
        postFlow,
    )

    return object : PostDetailsScope {
        override val calviNorIntents: LinkLauncher = intents
        // Built on first access and then reused for the life of this scope object.
        override val scopeDelegate: ScopeDelegate by lazy { ScopeDelegate.create() }
        // This is a getter, not a stored value. Each read returns the current state, and a read
        // during composition subscribes the caller to later changes.
        override val detailsState: PageState get() = globalScreenState.value
        override val contentState: ContentState = detailsContent

        override fun dispatch(command: ExternalLink) = viewModel.dispatch(command)

        override fun submit(command: PostAction) = viewModel.submit(command)
    }
}

// The post of a loaded details screen, if any.
private fun findDetailsState(state: PageState): Post? =
    ((state as? PageState.Details)?.screenState as? PostScreenState.Data)?.post

/**
 * Returns the same scope it was given, so the caller can keep using it after composing the screen.
 */
@Composable
fun PostDetailsScreen(
    scope: PostDetailsScope,
    modifier: Modifier = Modifier,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
): PostDetailsScope = scope.apply {
    // Top bar, bottom bar and snackbar draw only while the page is Details. In every other page
    // state those slots stay empty.
    Scaffold(
        modifier = modifier,
        scaffoldState = scaffoldState,
        topBar = {
            (detailsState as? PageState.Details)?.screenState?.topNavigation?.let { navigation ->
                TopNavigationBar(state = navigation)
            }
        },
        bottomBar = {
            val paddingValues = WindowInsets.navigationBars.asPaddingValues()
            val socialActionState = (detailsState as? PageState.Details)?.screenState?.socialActionState
            if (socialActionState != null) {
                // Padding comes before background, so the side margins and the navigation-bar
                // inset stay unpainted. The bottom padding matches the system navigation bar,
                // which lifts the bar above it.
                val barModifier = Modifier
                    .padding(
                        start = AppTheme.dimensions.spacing.large,
                        end = AppTheme.dimensions.spacing.large,
                        bottom = paddingValues.calculateBottomPadding(),
                    )
                    .background(AppTheme.Colors.surface.main)
                when (socialActionState) {
                    is SocialActionState.Data -> SocialActionsBar(socialActionState.model, barModifier)
                    is SocialActionState.Loading -> Box(barModifier) {
                        StatusView(socialActionState.model)
                    }
                }
            }
        },
        snackbarHost = { snackbarHostState ->
            (detailsState as? PageState.Details)?.screenState?.snackbar?.let { snackbar ->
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

@Composable
fun LoadingDialog() {
    // Back and outside taps cannot close this dialog. It goes away only when the caller stops
    // composing it, which happens when showLoadingDialog turns false.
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
            .background(AppTheme.Colors.background)
            .screenTag("PostDetailsGlobalScreen"),
    ) {
        // Finished closes the host activity. If no activity is found, nothing happens.
        when (globalScreenState) {
            is PageState.Details -> {
                val screenState = globalScreenState.screenState

                PostDetailsGlobalScreenDetails(screenState)

                // Drawn after the details in the same Box, so the navigation content sits on top
                // of them.
                renderContent(globalScreenState.navigationState)
            }
            is PageState.NotInitialized -> reportUnexpected("NOT INITIALIZED !")

            is PageState.Finished -> findActivity(context)?.finish()
        }
    }
}

@Composable
fun PostDetailsScope.PostDetailsGlobalScreenDetails(screenState: PostScreenState) {
    when (screenState) {
        is PostScreenState.Data -> {
            // The refresh indicator follows pullRefresh.isLoading. Pulling calls onRefresh, and
            // the indicator clears only when the state reports it is no longer loading.
            PullRefreshContainer(
                isRefreshing = screenState.pullRefresh.isLoading,
                onRefresh = { screenState.pullRefresh.onRefresh() },
                content = { PostDetailsScreenData(screenState) },
            )
        }
        is PostScreenState.Loading -> PostDetailsGenericScreen(
            uiGeneric = GenericUiModel(
                title = TextModel.fromResource(R.string.generic_title),
                illustration = Illustration.Resource(Illustration.Size.L, R.drawable.generic_illustration),
                button = ButtonModel(
                    text = TextModel.fromResource(R.string.generic_action),
                    textAppearance = TextAppearance.Token(TypographyToken.LABEL),
                    onClick = { },
                ),
            ),
        )
        is PostScreenState.Idle -> reportUnexpected("Legacy has not empty")
        is PostScreenState.Error -> StatusView(screenState.message)
    }
}

@Composable
fun PostDetailsScope.PostDetailsScreenData(
    screenState: PostScreenState.Data,
    modifier: Modifier = Modifier.fillMaxSize(),
    state: LazyListState = rememberLazyListState(),
) {
    // The blocking dialog is drawn over the content for as long as the flag stays set.
    if (screenState.showLoadingDialog) {
        LoadingDialog()
    }
    // Each comments state draws at most one overlay, and Idle draws none.
    when (val commentsState = screenState.commentsState) {
        is CommentsScreenState.Idle -> ignore()
        is CommentsScreenState.Loading -> SummaryDialog(
            model = commentsState.model,
            onAction = commentsState.onAction,
        )
        is CommentsScreenState.Error -> BottomSheet(
            true,
            commentsState.onDismissRequest,
            ModalBottomSheetProperties(true),
        ) {
            UserLikeList(
                header = commentsState.header,
                items = commentsState.items,
                onItemClick = commentsState.onItemClick,
            )
        }
    }
    when (val dialogState = screenState.dialogState) {
        is DialogState.Idle -> ignore()
        is DialogState.Data -> PostDialog(dialogState.model)
    }
    Column(modifier = modifier, verticalArrangement = Arrangement.Top) {
        // weight(1F) lets the list take all the height the column has left.
        LazyColumn(
            modifier = Modifier.weight(1F),
            state = state,
            content = {
                screenState.header?.let { header ->
                    item {
                        // The header item is added only when a header exists. Without one, the
                        // list starts at the translation item.
                        PostHeaderContent(
                            header,
                            Modifier.padding(
                                vertical = AppTheme.dimensions.spacing.medium,
                                horizontal = AppTheme.dimensions.spacing.medium,
                            ),
                        )
                    }
                }
                item { TranslationItem(postTranslationState = screenState.postTranslationState) }
                item { PostActionsSection(screenState.bottomSheetState) }

                contentItems(contentState)

                item { Spacer(modifier = Modifier.navigationBarsPadding()) }
            },
        )
    }
}
