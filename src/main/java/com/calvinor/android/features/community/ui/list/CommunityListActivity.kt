/*
 * Hosts one CommunityListFragment and turns the view model's screen states into navigation,
 * activity results and tracking. createIntent packs the list mode as a parcelable extra, together
 * with optional shared data. onMAMCreate reads both back, then either reuses the tagged fragment
 * or adds a new one built from that mode. Only after that does it start observing state. Each
 * state's effect then either opens another screen, sets a result or finishes the activity.
 */
package com.calvinor.android.features.community.ui.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import com.calvinor.android.features.post.ui.save.SavePostActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import errors.reportError
import community.CommunityListEffect
import community.CommunityListScreenState
import app.content.Space
import app.content.SpaceIdentifier
import lifecycle.observe
import model.CommunityListEvent
import model.CommunityListMode
import resources.R
import sharing.SharedData
import viewmodel.CommunityListViewModel

class CommunityListActivity : Hilt_CommunityListActivity() {

    companion object {

        /**
         * Each CommunityListMode variant maps to its parcelable counterpart, and only Writable and
         * Shareable carry ids; for example, Writable(ids) becomes
         * CommunityListModeExtra.Writable(ids).
         */
        fun createIntent(
            context: Context,
            mode: CommunityListMode,
            sharedData: SharedData? = null
        ): Intent {
            return Intent(context, CommunityListActivity::class.java).apply {
                putExtra(
                    "com.hm.thecircle.extra.MODE",
                    when (mode) {
                        is CommunityListMode.Writable -> {
                            CommunityListModeExtra.Writable(mode.ids)
                        }
                        is CommunityListMode.Shareable -> {
                            CommunityListModeExtra.Shareable(mode.ids)
                        }
                        is CommunityListMode.Empty -> {
                            CommunityListModeExtra.Empty
                        }
                        is CommunityListMode.Browse -> {
                            CommunityListModeExtra.Browse
                        }
                    }
                )
                // A null sharedData is stored as-is, and onMAMCreate then reads back null.
                putExtra("com.hm.thecircle.extra.SHARED_DATA", sharedData)
            }
        }

        /** Opens the picked community's space, here and on the home screen's communities tab. */
        fun openSpace(activity: Activity, viewModel: CommunityListViewModel, spaceId: String) {
            activity.startActivity(SpaceDetailsActivity.createIntent(activity, SpaceIdentifier.Id(Space(spaceId))))
            viewModel.trackEvent(CommunityListEvent.SpaceOpened)
        }
    }

    private var sharedData: SharedData? = null

    private var fragment: CommunityListFragment? = null

    /**
     * When a fragment is attached, back is handed to it and always reported as handled; otherwise
     * the superclass decides.
     */
    override fun handleBackPressed() = fragment?.let {
        it.handleBackPressed()
        true
    } ?: super.handleBackPressed()

    private val viewModel: CommunityListViewModel by viewModels()

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        // Kept so that an OpenSavePost effect can forward the same shared data to the save-post
        // screen.
        sharedData = intent.getParcelableExtra("com.hm.thecircle.extra.SHARED_DATA")

        with(supportFragmentManager) {
            // Looking up by tag lets a fragment that the FragmentManager restored after recreation
            // be reused, so a second copy is not added.
            fragment = findFragmentByTag("frag:communityList") as CommunityListFragment?

            if (fragment == null) {
                // Throws IllegalArgumentException when the MODE extra is missing or is not a
                // CommunityListModeExtra; `as?` turns a wrong type into null. The activity
                // therefore has to be started with an intent from createIntent.
                val mode = requireNotNull(
                    intent.getParcelableExtra<Parcelable>("com.hm.thecircle.extra.MODE") as? CommunityListModeExtra
                )

                CommunityListFragment.newInstance(mode).let {
                    beginTransaction()
                        .add(
                            R.id.content,
                            it,
                            "frag:communityList"
                        ).commit()
                    // Stored right away so that back handling reaches the new fragment.
                    fragment = it
                }
            }
        }

        viewModel.state.observe(this, ::handleScreenState)
    }

    private var lastScreenState: CommunityListScreenState? = null

    private fun handleScreenState(state: CommunityListScreenState) {
        if (lastScreenState != state) renderState(state)
    }

    private fun renderState(state: CommunityListScreenState) {
        val effect = state.effect
        when (effect) {
            is CommunityListEffect.Failure -> reportError()
            is CommunityListEffect.Finished -> {
                if (effect.isSuccess) setResult(Activity.RESULT_CANCELED)
                // finish() runs whatever isSuccess is, and only a true value sets a result first.
                finish()
            }
            is CommunityListEffect.OpenSavePost -> {
                // fromCommunityList is always true here, and the shared data from the launch
                // intent is passed along unchanged.
                startActivity(
                    SavePostActivity.createIntent(
                        this,
                        effect.communityId,
                        fromCommunityList = true,
                        sharedData = sharedData
                    )
                )
                viewModel.trackEvent(CommunityListEvent.SavePostOpened)
            }
            is CommunityListEffect.OpenSpace -> openSpace(this, viewModel, effect.spaceId)
            is CommunityListEffect.SelectionDone -> {
                // putStringArrayListExtra needs an ArrayList, so the ids are copied into one. The
                // activity is not finished here, and the caller receives this result once it
                // finishes.
                val data = Intent()
                    .putStringArrayListExtra(
                        "com.hm.thecircle.extra.selectedCommunitiesIds",
                        ArrayList(effect.ids)
                    )
                setResult(Activity.RESULT_OK, data)
                viewModel.trackEvent(CommunityListEvent.SelectionConfirmed)
            }
        }
    }
}
