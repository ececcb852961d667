package branding

import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.account.AccountScreen
import brand.Branding
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The branding of the signed-in owner's organisation, from its customization: its primary color,
 * on a light theme. Null while no owner is signed in, and a branding without theme when the
 * organisation has no color of its own.
 */
class BrandingUseCase(ownerLocalDataSource: AccountScreen) {

    val branding: LiveData<Branding?> = ownerLocalDataSource.observeState()
        .map { owner ->
            owner?.let {
                Branding(it.tenant.customization?.primaryColor?.let { color -> Branding.Theme(false, Color.parseColor(color)) })
            }
        }
        .distinctUntilChanged()
        .asLiveData()
}
