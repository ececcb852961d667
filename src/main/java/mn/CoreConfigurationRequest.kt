package mn

/** What InitCoreMobileConfigurationService is asked to do: load the configuration, or keep the default. */
sealed class CoreConfigurationRequest {
    object InitCoreOrDefault : CoreConfigurationRequest()
}
