package playerdata

import kotlinx.coroutines.flow.Flow

/**
 * The device's orientation in degrees, as the sensor reports it.
 */
interface SensorOrientationDataSource {
    fun canDetectOrientation(): Boolean

    suspend fun detectOrientation(): Flow<Int>
}
