/*
 * Stores the region's enum name in preferences and mirrors it in a state flow. Observers get WORLD
 * when no region is stored, but getState returns null.
 */
package app.account

import android.content.Context
import app.location.Region
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * The signed-in organisation's region, kept in the app's private preferences; WORLD until one is
 * set.
 */
class StateHolderImpl(context: Context) : StateHolder {

    private val preferences = context.getSharedPreferences("region", Context.MODE_PRIVATE)
    /**
     * valueOf throws if the stored name matches no Region constant.
     */
    private val state = MutableStateFlow(preferences.getString(REGION, null)?.let(Region::valueOf))

    override fun observeState(): Flow<Region> = state.map { it ?: Region.WORLD }

    override fun getState(): Region? = state.value

    override fun setState(state: Region?) {
        // Writing a null region removes the key, so the next start reads null again.
        preferences.edit().putString(REGION, state?.name).apply()
        this.state.value = state
    }

    override fun clear() = setState(null)

    private companion object {
        const val REGION = "region"
    }
}
