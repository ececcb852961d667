/*
 * Shows one enrollment item and routes the view model's navigation requests to other screens.
 * createIntent packs the enrollment or journey id, the item id and the origin into extras;
 * onMAMCreate reads them back, closes the screen if any is missing, and then observes
 * viewModel.navigation. Each navigation value either renders the Compose screen, finishes, or
 * starts a detail screen and reports Opened to the view model. Screens started through
 * resultLauncher, including external links, send a Refresh event to the view model when they
 * return.
 */
package com.calvinor.android.features.journeys.screen.enrollmentItemDetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import app.content.Space
import app.content.SpaceIdentifier
import app.core.LinkLauncher
import app.resources.ResourceIds2
import app.design.Container
import app.journeys.EnrollmentItemDetailsScreen
import app.journeys.EnrollmentItemDetailsViewModel
import app.journeys.event.EnrollmentItemDetailsEvent
import app.journeys.navigation.EnrollmentNavigation
import app.journeys.origin.EnrollmentItemOrigin
import app.query.EnrollmentId
import app.query.EnrollmentIdentifier
import app.query.EnrollmentItemId
import app.query.JourneyId
import videodata.VideoIdentifier
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class EnrollmentItemDetailsActivity : Hilt_EnrollmentItemDetailsActivity() {

    /**
     * Scoped to this activity, so the same instance survives configuration changes and receives
     * both the Opened and the Refresh events sent below.
     */
    private val viewModel: EnrollmentItemDetailsViewModel by viewModels()

    /**
     * Field-injected by Hilt and used only for external links, where it is handed resultLauncher
     * so that coming back from a link also triggers a refresh.
     */
    @Inject
    lateinit var calviNorIntents: LinkLauncher

    private var lastState: EnrollmentNavigation? = null

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        // Either an Enrollment or a Journey identifier; readEnrollmentIdentifier decides which one
        // wins when both extras are present.
        val identifier = readEnrollmentIdentifier()
        val enrollmentItemId = intent
            .getStringExtra(EXTRA_ENROLLMENT_ITEM_ID)
            ?.let { EnrollmentItemId(it) }
        val enrollmentItemOrigin = IntentCompat
            .getParcelableExtra(intent, EXTRA_ENROLLMENT_ITEM_ORIGIN, EnrollmentItemOrigin::class.java)

        // All three values are needed by the screen; returning here keeps the observer from being
        // registered on an activity that is already finishing.
        if (identifier == null || enrollmentItemId == null || enrollmentItemOrigin == null) {
            finish()
            return
        }

        viewModel.navigation.observe(this) { navigation ->
            if (navigation != lastState) {
                // Compose renders the item screen and Finish closes it; every other branch starts
                // another screen and then reports Opened with the target id.
                when (navigation) {
                    is EnrollmentNavigation.Compose -> {
                        // Each later Compose value calls setContent again, which replaces the
                        // whole UI with a fresh composition of the same screen.
                        setContent {

                            Container {
                                EnrollmentItemDetailsScreen(
                                    enrollmentIdentifier = identifier,
                                    enrollmentItemId = enrollmentItemId,
                                    origin = enrollmentItemOrigin,
                                )
                            }
                        }
                    }

                    is EnrollmentNavigation.Content -> {
                        navigation.let { content ->
                            val articleIntent = ContentDetailsActivity.createIntent(
                                context = this,
                                contentId = content.id,
                            )
                            // Launched for a result, so coming back from the article runs
                            // handleEnrollmentResult and refreshes the item.
                            resultLauncher.launch(articleIntent)
                            viewModel.onEvent(EnrollmentItemDetailsEvent.Opened(itemId = content.id))
                        }
                    }
                    is EnrollmentNavigation.Finish -> finish()
                    is EnrollmentNavigation.Space -> {
                        val spaceIntent = SpaceDetailsActivity.createIntent(
                            context = this,
                            spaceIdentifier = SpaceIdentifier.Id(space = Space(id = navigation.id)),
                        )
                        resultLauncher.launch(spaceIntent)
                        viewModel.onEvent(EnrollmentItemDetailsEvent.Opened(itemId = navigation.id))
                    }

                    is EnrollmentNavigation.Video -> {
                        val videoIntentWithDefaults = VideoDetailsActivity.createIntent(
                            context = this,
                            videoIdentifier = VideoIdentifier.Id(id = navigation.id),
                        )
                        // Unlike the other branches this uses startActivity, so returning from a
                        // video opened by plain id sends no Refresh event.
                        startActivity(videoIntentWithDefaults)
                        viewModel.onEvent(EnrollmentItemDetailsEvent.Opened(itemId = navigation.id))
                    }
                    is EnrollmentNavigation.VideoRef -> {
                        val videoIntentWithDefaults = VideoDetailsActivity.createIntent(
                            context = this,
                            videoIdentifier = VideoIdentifier.Ref(
                                id = navigation.id,
                            ),
                        )
                        // A video reference goes through resultLauncher, so unlike the plain id
                        // case its return does trigger a refresh.
                        resultLauncher.launch(videoIntentWithDefaults)
                        viewModel.onEvent(EnrollmentItemDetailsEvent.Opened(itemId = navigation.id))
                    }
                    is EnrollmentNavigation.ExternalLink -> {
                        // Passes resultLauncher and this activity so the link is opened with a
                        // result callback that ends in the same Refresh as the other screens.
                        calviNorIntents.openWebLinkWithCallback(
                            navigation.url,
                            navigation.target,
                            navigation.title,
                            resultLauncher,
                            this,
                            ResourceIds2.defaultLinkResource,
                        )

                        viewModel.onEvent(EnrollmentItemDetailsEvent.Opened(itemId = navigation.id))
                    }
                }
            }
        }
    }

    /**
     * Registered in a property initializer, which runs during construction; the AndroidX result
     * API requires registration before the activity is started, so moving this into a later
     * callback would throw.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleEnrollmentResult(context = this, activityResult = result)
    }

    /**
     * Prefers the enrollment id: if an intent carried both extras, the journey id is ignored, and
     * with neither it returns null so onMAMCreate finishes. For a Journey identifier, createIntent
     * writes a null enrollment extra, getStringExtra returns null, and the Journey branch is
     * taken.
     */
    private fun readEnrollmentIdentifier(): EnrollmentIdentifier? {
        val enrollmentId = intent.getStringExtra(EXTRA_ENROLLMENT_ID)
        val journeyId = intent.getStringExtra(EXTRA_JOURNEY_ID)
        return when {
            enrollmentId != null -> EnrollmentIdentifier.Enrollment(
                enrollmentId = EnrollmentId(enrollmentId),
            )
            journeyId != null -> EnrollmentIdentifier.Journey(
                journeyId = JourneyId(journeyId),
            )
            else -> null
        }
    }

    companion object {
        /**
         * These keys must match between createIntent and the reads in onMAMCreate and
         * readEnrollmentIdentifier.
         */
        private const val EXTRA_ENROLLMENT_ID = "com.hm.thecircle.extra.ENROLLMENT_ID"
        private const val EXTRA_JOURNEY_ID = "com.hm.thecircle.extra.JOURNEY_ID"
        private const val EXTRA_ENROLLMENT_ITEM_ID = "com.hm.thecircle.extra.ENROLLMENT_ITEM_ID"
        private const val EXTRA_ENROLLMENT_ITEM_ORIGIN = "com.hm.thecircle.extra.ENROLLMENT_ITEM_ORIGIN"

        /**
         * Builds the intent onMAMCreate expects; exactly one of the two identifier extras gets a
         * non-null value, and the origin is stored as a Parcelable to match the IntentCompat read.
         */
        fun createIntent(
            context: Context,
            enrollmentIdentifier: EnrollmentIdentifier,
            enrollmentItemId: EnrollmentItemId,
            enrollmentItemOrigin: EnrollmentItemOrigin,
        ) = Intent(context, EnrollmentItemDetailsActivity::class.java)
            .putExtra(EXTRA_ENROLLMENT_ID, (enrollmentIdentifier as? EnrollmentIdentifier.Enrollment)?.enrollmentId?.value)
            .putExtra(EXTRA_JOURNEY_ID, (enrollmentIdentifier as? EnrollmentIdentifier.Journey)?.journeyId?.value)
            .putExtra(EXTRA_ENROLLMENT_ITEM_ID, enrollmentItemId.value)
            .putExtra(EXTRA_ENROLLMENT_ITEM_ORIGIN, enrollmentItemOrigin)

        /**
         * Ignores the result code and data, so a cancelled return refreshes just like a completed
         * one; it takes the activity as a parameter because the companion cannot reach viewModel
         * otherwise.
         */
        private fun handleEnrollmentResult(
            context: EnrollmentItemDetailsActivity,
            activityResult: ActivityResult,
        ) {
            context.viewModel.onEvent(EnrollmentItemDetailsEvent.Refresh)
        }
    }
}
