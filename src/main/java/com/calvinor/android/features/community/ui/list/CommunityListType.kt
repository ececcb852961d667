/*
 * Lists the community list tabs, each pairing a title resource with a description string. forMode
 * picks which tabs a given mode allows. FOLLOWED and SHAREABLE_FOLLOWED share the my-communities
 * resources, and the other three share the explore resources.
 */
package com.calvinor.android.features.community.ui.list

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import model.CommunityListMode
import resources.R

enum class CommunityListType(@IdRes val titleRes: Int, @StringRes val descriptionRes: Int) {
    FOLLOWED(R.id.common_my_communities, R.string.community_joined_description),
    ALL(R.id.community_explore_tag, R.string.community_explore_description),
    WRITABLE(R.id.community_explore_tag, R.string.community_explore_description),
    SHAREABLE_FOLLOWED(R.id.common_my_communities, R.string.community_joined_description),
    SHAREABLE_ALL(R.id.community_explore_tag, R.string.community_explore_description);

    companion object {
        /**
         * Determine which CommunityListTypes are acceptable for a [CommunityListMode].
         */
        fun forMode(communityListMode: CommunityListMode): List<CommunityListType> {
            // The when covers every mode: Empty yields no types, and Writable reuses FOLLOWED but
            // pairs it with WRITABLE instead of ALL. For example, Shareable gives
            // [SHAREABLE_FOLLOWED, SHAREABLE_ALL], with followed first.
            return when (communityListMode) {
                is CommunityListMode.Browse -> listOf(FOLLOWED, ALL)
                is CommunityListMode.Empty -> emptyList()
                is CommunityListMode.Shareable -> listOf(SHAREABLE_FOLLOWED, SHAREABLE_ALL)
                is CommunityListMode.Writable -> listOf(FOLLOWED, WRITABLE)
            }
        }
    }
}
