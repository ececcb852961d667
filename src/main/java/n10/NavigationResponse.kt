package n10

import com.calvinor.android.http.model.response.ApiNavigationResponse

/** What loading the mobile navigation gives; a failure comes as the loader's error instead. */
sealed interface NavigationResponse {

    data class Success(val navigation: List<ApiNavigationResponse.Item>) : NavigationResponse
}
