package zs

import errors.ErrorMessage
import feed.FeedModule
import q10.DocumentAction

/** What the home screen's store is sent: the screen's requests and its loads' results. */
interface Action

/** The home screen's requests. */
sealed interface FeatureAction : Action {

    /** Load what home shows: the configuration, the owner and the navigation. */
    data object Load : FeatureAction

    /** Forget what was loaded and load the navigation again. */
    data object Reset : FeatureAction

    /** The screen was opened. */
    data object Opened : FeatureAction

    /** Highlight the feature of an entry of the explore tab. */
    data class Highlight(val exploreInjection: ExploreEntry?) : FeatureAction

    /** Something done on the documents' top level. */
    data class Interaction(val interaction: DocumentAction) : FeatureAction
}

/** An entry of the explore tab: the module of the organisation's navigation it opens. */
data class ExploreEntry(val feedModule: FeedModule?)

/** The mobile configuration's fetch for the owner's organisation and client. */
sealed interface ConfigEvent : Action {
    data object Loading : ConfigEvent
    data object Loaded : ConfigEvent
    data class Failed(val error: ErrorMessage) : ConfigEvent
}

/** The organisation's mobile configuration of this app, as keys and values. */
sealed interface DataEvent : Action {
    data object Loading : DataEvent
    data class Loaded(val mobileConfigurations: Map<String, String>) : DataEvent
    data class Failed(val error: ErrorMessage) : DataEvent
}

/** The organisation's mobile navigation: the modules home shows as tabs. */
sealed interface NavigationEvent : Action {
    data object Loading : NavigationEvent
    data class Loaded(val navigation: List<com.calvinor.android.http.model.response.ApiNavigationResponse.Item>) : NavigationEvent
    data class Failed(val error: ErrorMessage) : NavigationEvent
}

/** The stored owner is being read again. */
data object OwnerLoading : Action

/** The stored owner was read again: the session is the owner's now. */
data object OwnerLoaded : Action
