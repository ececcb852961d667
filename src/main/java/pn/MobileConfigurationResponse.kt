package pn

/** What loading the mobile configuration gives; a failure comes as the loader's error instead. */
sealed interface MobileConfigurationResponse {

    data class Success(val mobileConfigurations: Map<String, String>) : MobileConfigurationResponse
}
