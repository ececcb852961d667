package mn

/** What InitMobileConfigurationService is asked to do: load the configuration, or keep the default. */
sealed class ConfigurationRequest {
    object InitOrDefault : ConfigurationRequest()
}
