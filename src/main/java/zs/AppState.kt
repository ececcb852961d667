package zs

import com.calvinor.android.http.model.response.ApiNavigationResponse
import playback.PlaybackEvent
import redux.LoadState

/**
 * The home screen's store state: the owner's session, where each load stands, and what the
 * navigation and configuration loads gave.
 */
data class AppState(
    val playbackEvent: PlaybackEvent,
    val fetchState: LoadState = LoadState.Idle,
    val dataState: LoadState = LoadState.Idle,
    val navigationState: LoadState = LoadState.Idle,
    val navigation: List<ApiNavigationResponse.Item> = emptyList(),
    val mobileConfigurations: Map<String, String> = emptyMap(),
)
