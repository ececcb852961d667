/*
 * UI state for mobile configurations: success, error with its LoadError, or empty, and each case
 * carries the list.
 */
package ui.state

import errors.LoadError

sealed class MobileConfigurationsState {
    data class Success(val mobileConfigurations: List<*>) : MobileConfigurationsState()

    data class Error(val mobileConfigurations: List<*>, val error: LoadError) : MobileConfigurationsState()

    data class Empty(val mobileConfigurations: List<*>) : MobileConfigurationsState()
}
