package model

/**
 * What was done from the community list, as its analytics event type.
 */
sealed class CommunityListEvent(val type: String) {
    data object SavePostOpened : CommunityListEvent("community_list_save_post_opened")
    data object SpaceOpened : CommunityListEvent("community_list_space_opened")
    data object SelectionConfirmed : CommunityListEvent("community_list_selection_confirmed")
}
