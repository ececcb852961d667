package branding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import brand.Branding
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The organisation's branding, null when it has none. It has no value until the organisation's
 * mobile configuration is read and updates it.
 */
@Singleton
class BrandingUseCase @Inject constructor() {

    private val mutableBranding = MutableLiveData<Branding?>()

    val branding: LiveData<Branding?> = mutableBranding

    /** May be called from any thread; observers receive the branding on the main thread. */
    fun update(branding: Branding?) {
        mutableBranding.postValue(branding)
    }
}
