package com.calvinor.android.features.home

import app.account.model.OwnerConfig
import app.search.SearchIcon
import entries.Entry
import errors.ErrorMessage
import feed.FeedType
import model.CommunityListMode
import search.LearningType
import sharing.SharedData

/** What the home screen shows. */
sealed class ScreenState {

    object Loading : ScreenState()

    /** Loading failed; the empty view shows the message and a retry. */
    data class Failed(val message: ErrorMessage) : ScreenState()

    /** No one is signed in: the screen closes. */
    object Hidden : ScreenState()

    /** The organisation's tabs, with the toolbar of its owner. */
    data class Content(
        val tabs: List<Entry>,
        val selectedTab: Entry?,
        val owner: OwnerConfig,
        val logoUrl: String?,
        val unreadCount: Int,
        val showSearch: Boolean,
        val loading: Boolean,
        val permission: LearningType,
    ) : ScreenState() {
        val hasNotifications: Boolean get() = unreadCount > 0
    }

    /** A page of a section above the tabs, with its own toolbar. */
    data class SecondLevel(
        val section: FeedType,
        val title: String,
        val icon: SearchIcon,
        val loading: Boolean,
    ) : ScreenState()

    /**
     * The community list is to be opened (isOpen), on a community when communityId is set, in
     * [mode]; content shared with the app goes with it to the post written.
     */
    data class Community(
        val isOpen: Boolean,
        val communityId: String?,
        val mode: CommunityListMode = CommunityListMode.Browse,
        val sharedData: SharedData? = null,
    ) : ScreenState()
}
