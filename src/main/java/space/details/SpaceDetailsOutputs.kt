package space.details

/*
 * What the space details view model hands its store to send the screen, each on a flow of its
 * own: one-off events of the screen and of its space, article, community and navigation lists,
 * and the states of its screen, space list, article list, navigation and follow.
 */

sealed interface SpaceDetailsUiEvent

sealed interface SpaceDetailsScreenState

sealed interface SpaceListUpdateEvent

sealed interface SpaceDetailsListState

sealed interface DocumentLibraryArticleListUpdateEvent

sealed interface DocumentLibraryArticleDetailsListState

sealed interface CommunityUpdateEvent

sealed interface DocumentLibraryNavigationUpdateEvent

sealed interface DocumentLibraryNavigationState

sealed interface DocumentLibraryFollowState
