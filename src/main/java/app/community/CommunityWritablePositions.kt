package app.community

import com.squareup.sqldelight.Query

/**
 * The stored order of the communities the user can write to.
 */
interface CommunityWritablePositions {
    fun queryCommunityWritablePositions(): Query<Community>

    fun deleteAll()

    fun insert(dbCommunityWritablePosition: CommunityWritablePosition)
}
