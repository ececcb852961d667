/*
 * Hosts a single post in standalone mode as a Compose screen. buildIntent and newIntent write the
 * intent extras, and onMAMCreate reads them back into a PostDetailsArguments. That object and the
 * injected services go to rememberPostDetailsScope, whose result feeds PostDetailsScreen inside
 * AppTheme. The injected lateinit fields are read only inside setContent, after super.onMAMCreate
 * has run. An intent with no post id never reaches the screen: the activity opens its parent
 * activity, if one is declared, and finishes.
 */
package com.calvinor.android.features.post.ui.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import coil.ImageLoader
import javax.inject.Inject
import locale.DateTimeFormatProvider
import language.LanguageProvider
import markdown.MarkdownRenderer
import app.core.Clock
import app.core.LinkLauncher
import postdetails.PostDetailsArguments
import designsystem.AppTheme
import app.result.UserImageUrlBuilder

/**
 * Page to display a post in standalone mode.
 */
@AndroidEntryPoint
class PostDetailsActivity : Hilt_PostDetailsActivity() {

    @Inject
    lateinit var assistedFactory: PostDetailsViewModel.AssistedFactory

    @Inject
    lateinit var calviNorIntents: LinkLauncher

    @Inject
    lateinit var markdown: MarkdownRenderer

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var timeProvider: Clock

    @Inject
    lateinit var userImageUrlBuilder: UserImageUrlBuilder

    override fun isStandalone(): Boolean = true

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        // The post id is the only extra without a fallback; every other extra has a null or false
        // default.
        val postId = intent.getStringExtra(EXTRA_POST_ID)
        if (postId == null) {
            // Without a post to show, fall back to the parent screen.
            val parentActivity = parentActivityIntent
            // parentActivityIntent is null when no parent activity is declared, and then the
            // activity just finishes.
            parentActivity?.let { startActivity(it) }
            finish()
            // Returning here keeps setContent from running on a finishing activity with no post.
            return
        }

        val organizationId = intent.getStringExtra(EXTRA_ORGANIZATION_ID)

        // buildIntent always writes true here, so false means the intent was not built by
        // buildIntent or newIntent.
        val isFromApp = intent.getBooleanExtra(EXTRA_IS_FROM_APP, false)
        val isFromNotification = intent.getBooleanExtra(EXTRA_IS_FROM_NOTIFICATION, false)

        // This extra becomes openFromCommunityId, while the organization id read above becomes
        // communityId, so the two community fields come from different keys.
        val associatedCommunityId = intent.getStringExtra(EXTRA_COMMUNITY_ID)
        val notificationId = intent.getStringExtra(EXTRA_NOTIFICATION_ID)

        val forceExpandedTags = intent.getBooleanExtra(EXTRA_FORCE_EXPANDED_TAGS, false)

        // Every extra read above goes into the arguments; the activity uses none of them itself.
        val arguments = PostDetailsArguments(
            postId = postId,
            openFromCommunityId = associatedCommunityId,
            forceExpandedTags = forceExpandedTags,
            notificationId = notificationId,
            communityId = organizationId,
            isFromNotification = isFromNotification,
            isFromApp = isFromApp,
        )

        // The scope is remembered inside composition and receives the assisted factory, so the
        // arguments reach the view model through it.
        setContent {
            AppTheme {
                PostDetailsScreen(
                    scope = rememberPostDetailsScope(
                        assistedFactory = assistedFactory,
                        arguments = arguments,
                        calviNorIntents = calviNorIntents,
                        markdown = markdown,
                        languageProvider = languageProvider,
                        dateTimeFormatProvider = dateTimeFormatProvider,
                        imageLoader = imageLoader,
                        timeProvider = timeProvider,
                        userImageUrlBuilder = userImageUrlBuilder,
                    ),
                )
            }
        }
    }

    companion object {
        /**
         * Each key is both written in buildIntent and read in onMAMCreate, so renaming one breaks
         * both directions.
         */
        private const val EXTRA_COMMUNITY_ID = "com.hm.thecircle.extra.OPEN_FROM_COMMUNITY_ID"
        private const val EXTRA_FORCE_EXPANDED_TAGS = "com.hm.thecircle.extra.FORCE_EXPANDED_TAGS"
        private const val EXTRA_IS_FROM_APP = "com.hm.thecircle.extra.IS_FROM_APP"
        private const val EXTRA_IS_FROM_NOTIFICATION = "com.hm.thecircle.extra.IS_FROM_NOTIFICATION"
        private const val EXTRA_NOTIFICATION_ID = "com.hm.thecircle.extra.NOTIFICATION_ID"
        private const val EXTRA_ORGANIZATION_ID = "com.hm.thecircle.extra.ORGANIZATION_ID"
        private const val EXTRA_POST_ID = "com.hm.thecircle.extra.POST_ID"

        /**
         * Exposed as a static method for Java callers; it leaves every optional argument of
         * buildIntent at its default.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            postId: String,
        ): Intent = buildIntent(context = context, postId = postId)

        fun buildIntent(
            context: Context,
            postId: String,
            openFromCommunityId: String? = null,
            forceExpandedTags: Boolean = false,
            notificationId: String? = null,
            organizationId: String? = null,
            isFromNotification: Boolean = false,
        ): Intent =
            Intent(context, PostDetailsActivity::class.java)
                .apply {
                    // Written unconditionally, which lets onMAMCreate tell these intents apart
                    // from ones built elsewhere.
                    putExtra(EXTRA_IS_FROM_APP, true)
                    putExtra(EXTRA_IS_FROM_NOTIFICATION, isFromNotification)
                    // Null optional strings are still put as extras; getStringExtra reads them
                    // back as null, which is the same result as a missing key.
                    putExtra(EXTRA_ORGANIZATION_ID, organizationId)
                    putExtra(EXTRA_POST_ID, postId)
                    putExtra(EXTRA_NOTIFICATION_ID, notificationId)
                    putExtra(EXTRA_FORCE_EXPANDED_TAGS, forceExpandedTags)
                    putExtra(EXTRA_COMMUNITY_ID, openFromCommunityId)
                }
    }
}
