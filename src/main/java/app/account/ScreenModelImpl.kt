/*
 * Keeps the organisation's credential in a preferences file and mirrors it in a state flow and a
 * LiveData. Both mirrors start from one read made at construction. setCell writes the file and
 * then updates both mirrors, and reset goes through setCell with null.
 */
package app.account

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.model.CellInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The stored credential of the signed-in organisation, kept in the app's private preferences so
 * that a signed-in owner stays signed in on the next start.
 */
class ScreenModelImpl(context: Context) : ScreenModel {

    private val preferences = context.getSharedPreferences("credential", Context.MODE_PRIVATE)
    private val state = MutableStateFlow(read())
    /**
     * Starts equal to the flow; after that, setCell updates the two one after the other.
     */
    private val data = MutableLiveData(state.value)

    override fun coroutineFlow(): Flow<CellInfo?> = state

    override fun liveData(): LiveData<CellInfo?> = data

    override fun getCell(): CellInfo? = state.value

    override fun setCell(cellInfo: CellInfo?) {
        preferences.edit().apply {
            if (cellInfo == null) {
                // clear removes every key in this preferences file.
                clear()
            } else {
                putString(ORGANIZATION_ID, cellInfo.organizationId)
                putString(ORGANIZATION_NAME, cellInfo.organizationName)
                putString(TOKEN, cellInfo.token)
                putString(CELL_URL, cellInfo.cellUrl)
            }
        }.apply()
        state.value = cellInfo
        // postValue lets setCell run off the main thread. The LiveData changes on a later
        // main-thread pass, so for a moment it can still hold the old credential while the flow
        // already has the new one.
        data.postValue(cellInfo)
    }

    override fun reset() = setCell(null)

    private fun read(): CellInfo? {
        // Without a token there is no credential; a missing id, name or url reads as an empty
        // string.
        val token = preferences.getString(TOKEN, null) ?: return null
        return CellInfo(
            preferences.getString(ORGANIZATION_ID, null).orEmpty(),
            preferences.getString(ORGANIZATION_NAME, null).orEmpty(),
            token,
            preferences.getString(CELL_URL, null).orEmpty(),
        )
    }

    private companion object {
        const val ORGANIZATION_ID = "organization_id"
        const val ORGANIZATION_NAME = "organization_name"
        const val TOKEN = "token"
        const val CELL_URL = "cell_url"
    }
}
