/*
 * Hosts the details screen and the picture-in-picture mode for one video. Lifecycle callbacks and
 * intents become VideoDetailsEvent commands on VideoDetailsViewModel, and each PlayerState the
 * view model emits is rendered. On creation, the activity reads a VideoIdentifier from the extras
 * that createIntent writes, reports picture-in-picture support, dispatches Load and then observes
 * uiState; a missing identifier sends the user to the parent activity instead. handleState is the
 * single consumer of state: Details sets orientation, opens a user profile when asked and shows
 * the full content, PictureInPicture enters the mode and shows compact content, and Finished
 * closes the task. The orientation requested during playback is undone on destroy.
 */
package com.calvinor.android.features.video.screen.details

import android.app.ActivityManager
import android.app.PictureInPictureParams
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import app.resources.Layouts
import app.resources.ResourceIds
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import kotlin.properties.Delegates
import media.AspectRatio
import media.AspectRatioCalculator
import designsystem.AppTheme
import video.details.VideoContentScreen
import video.details.VideoDetailsViewModel
import video.details.VideoPipContent
import videodata.VideoIdentifier
import videoplayer.NavigationState
import videoplayer.PlayerState
import videostate.VideoDetailsEvent
import videostate.VideoLoadState

class VideoDetailsActivity : Hilt_VideoDetailsActivity() {
    private val viewModel by viewModels<VideoDetailsViewModel>()
    /**
     * Delegates.notNull throws if this is read before it is assigned; onMAMCreate assigns it
     * before any early return, so onMAMDestroy can always read it to restore the caller's
     * orientation.
     */
    private var initialRequestedOrientation: Int by Delegates.notNull()

    private lateinit var componentName: ComponentName
    private lateinit var activityManager: ActivityManager

    private var viewGroup: ViewGroup? = null
    private lateinit var composeView: ComposeView

    /**
     * The last rendered state; handleState compares by equals, so an equal state emitted again
     * neither reruns setContent nor repeats navigation.
     */
    private var lastState: PlayerState? = null

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)

        componentName = ComponentName(this, VideoDetailsActivity::class.java)
        activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        initialRequestedOrientation = requestedOrientation

        setContentView(Layouts.videoDetails)
        viewGroup = findViewById(ResourceIds.videoDetailsContainer)
        composeView = findViewById(ResourceIds.videoDetailsComposeView)

        val hasPictureInPictureFeature = packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

        // Support is reported before Load, even when the identifier later turns out to be missing
        // and the activity finishes.
        viewModel.dispatchCommand(VideoDetailsEvent.PipSupported(hasPictureInPictureFeature))

        val videoIdentifier = getVideoIdentifier()
        if (videoIdentifier == null) {
            navigateUpAndFinish()
            return
        }

        val isStandalone = intent?.getBooleanExtra(EXTRA_STANDALONE, false) == true
        viewModel.dispatchCommand(VideoDetailsEvent.Load(videoIdentifier, isStandalone))

        // Observation starts only after Load has been dispatched, and only when the identifier is
        // valid.
        viewModel.uiState.observe(this, ::handleState)
    }

    override fun onMAMDestroy() {
        requestedOrientation = initialRequestedOrientation
        super.onMAMDestroy()
    }

    override fun onMAMNewIntent(intent: Intent) {
        super.onMAMNewIntent(intent)
        // setIntent must come first, because getVideoIdentifier reads the activity's current
        // intent and not this parameter.
        setIntent(intent)

        val videoIdentifier = getVideoIdentifier()
        val isStandalone = intent.getBooleanExtra(EXTRA_STANDALONE, false)

        if (videoIdentifier == null) {
            navigateUpAndFinish()
            return
        }

        viewModel.dispatchCommand(VideoDetailsEvent.Load(videoIdentifier, isStandalone))
    }

    override fun onMAMUserLeaveHint() {
        viewModel.dispatchCommand(VideoDetailsEvent.UserLeaveHint(isPipMode = false))
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        viewModel.dispatchCommand(VideoDetailsEvent.PictureInPictureModeChanged(isInPictureInPictureMode))
    }

    private fun navigateUpAndFinish() {
        startActivity(supportParentActivityIntent)
        finish()
    }

    @Suppress("LongMethod")
    private fun handleState(state: PlayerState) {
        // Skips re-rendering when the state has not changed.
        if (state == lastState) return
        lastState = state

        when (state) {
            is PlayerState.Details -> {
                // A loaded video requests reverse landscape when isLandscape is true, and plain
                // landscape otherwise, including when isLandscape is null; while loading, portrait
                // is requested.
                val orientation = when (val loadState = state.screenState.loadState) {
                    is VideoLoadState.LoadedState -> if (loadState.isLandscape == true) {
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    } else {
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }

                    VideoLoadState.Loading -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }

                requestedOrientation = orientation

                val navigation = state.navigationState
                if (navigation is NavigationState.UserProfile) {
                    val intent = UserProfileDetailsActivity.createIntent(
                        this,
                        navigation.userId,
                        navigation.organizationId,
                    )
                    startActivity(intent)
                    // Dispatched after the profile screen starts; because equal states are
                    // skipped, the profile opens again only if a later, different Details state
                    // still carries UserProfile.
                    viewModel.dispatchCommand(VideoDetailsEvent.ProfileOpened)
                }

                composeView.setContent {
                    AppTheme { VideoContentScreen(state = state.screenState) }
                }
            }

            is PlayerState.PictureInPicture -> {
                // Keeps a new PictureInPicture state from re-entering the mode while the activity
                // is already minimized; the content is replaced either way.
                if (!isInPictureInPictureMode) {
                    enterPipMode(state.isInApp, state.screenState.aspectRatio)
                }

                composeView.setContent {
                    AppTheme { VideoPipContent(state = state.screenState) }
                }
            }

            is PlayerState.Finished -> {
                finishAndRemoveTask()
                // The lookup runs after finishAndRemoveTask; the first task whose top activity is
                // a different component is raised.
                findOtherTask()?.moveToFront()
            }
        }
    }

    private fun enterPipMode(isInApp: Boolean, aspectRatio: AspectRatio) {
        val pipParamsBuilder = PictureInPictureParams.Builder()

        // Builder calls newer than the base API sit behind SDK checks, because calling them on
        // older releases fails at runtime: seamless resize needs 31 and the expanded aspect ratio
        // needs 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pipParamsBuilder.setSeamlessResizeEnabled(true)
        }

        // The same rational is given to the normal window and the expanded window, so both keep
        // the video's shape.
        val ratio = AspectRatioCalculator.toRational(aspectRatio)
        pipParamsBuilder.setAspectRatio(ratio)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pipParamsBuilder.setExpandedAspectRatio(ratio)
        }

        enterPictureInPictureMode(pipParamsBuilder.build())

        // When playback came from inside the app, another app task is moved to the front while the
        // video continues in its floating window.
        if (isInApp) {
            findOtherTask()?.moveToFront()
        }
    }

    private fun getVideoIdentifier(): VideoIdentifier? {
        // as? yields null both when the extra is absent and when it holds some other Parcelable
        // type, and callers treat both cases as a missing video.
        return intent.getParcelableExtra<Parcelable>(EXTRA_ID) as? VideoIdentifier
    }

    // First app task whose top activity is not this activity.
    private fun findOtherTask(): ActivityManager.AppTask? {
        // A null topActivity never equals componentName, so a task without a top activity also
        // matches.
        return activityManager.appTasks.firstOrNull {
            val taskInfo = it.taskInfo
            return@firstOrNull taskInfo.topActivity != componentName
        }
    }

    // Dispatches a back-press event and reports it as handled.
    override fun onNavigateBack(): Boolean {
        viewModel.dispatchCommand(VideoDetailsEvent.BackPressed)
        // Returning true every time means default back handling never runs, and the reaction is
        // left to the view model's next state.
        return true
    }

    companion object {
        private const val EXTRA_ID = "com.hm.thecircle.extra.videoIdentifier"
        private const val EXTRA_STANDALONE = "com.hm.thecircle.extra.videoStandalone"

        /**
         * Writes the same two keys that getVideoIdentifier and the standalone reads use;
         * standalone defaults to false, which matches the default used when reading it.
         */
        fun createIntent(context: Context, videoIdentifier: VideoIdentifier, isStandaloneMode: Boolean = false) =
            Intent(context, VideoDetailsActivity::class.java).apply {
                putExtra(EXTRA_ID, videoIdentifier)
                putExtra(EXTRA_STANDALONE, isStandaloneMode)
            }
    }
}
