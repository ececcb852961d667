/*
 * Turns orientation sensor readings into a cold Flow of angles for callers of detectOrientation.
 * One OrientationEventListener writes each reading into a MutableStateFlow, and every returned
 * flow re-emits that state. Each detectOrientation call enables the listener and records a hash in
 * listenerState. When a returned flow completes, one matching entry is removed, and the listener
 * is disabled once the list is empty.
 */
package com.calvinor.android.features.video.data

import android.content.Context
import android.hardware.SensorManager
import android.view.OrientationEventListener
import androidx.annotation.Keep
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import app.core.DispatcherProvider
import playerdata.SensorOrientationDataSource

@Keep
class SensorOrientationDataSourceImpl(
    private val dispatchers: DispatcherProvider = DispatcherProvider(),
    private val context: Context,
) : SensorOrientationDataSource {

    /**
     * A list rather than a set, so two calls from the same context add two entries, and each
     * completion removes only one.
     */
    private val listenerState: MutableList<Int> = mutableListOf()
    /**
     * Starts at 0, so a collector sees 0 before the first sensor reading; the StateFlow keeps only
     * the latest value.
     */
    private val internalOrientation: MutableStateFlow<Int> = MutableStateFlow(0)
    private val orientationListener: OrientationEventListener = object : OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {

        override fun onOrientationChanged(orientation: Int) {
            // Android passes degrees from 0 to 359, or ORIENTATION_UNKNOWN (-1) when the device
            // lies flat; both are stored as they are.
            internalOrientation.value = orientation
        }
    }

    override fun canDetectOrientation(): Boolean {
        return orientationListener.canDetectOrientation()
    }

    override suspend fun detectOrientation(): Flow<Int> {
        // The key comes from the calling coroutine's context, not from the coroutine that later
        // collects the flow.
        val hash = coroutineContext.hashCode()

        orientationListener.enable()
        // One entry per collecting coroutine; the sensor is turned off once none is left.
        listenerState.add(hash)

        return flow {
            internalOrientation.collect { emit(it) }
        }.distinctUntilChanged().onCompletion {
            listenerState.remove(hash)
            if (listenerState.size == 0) {
                orientationListener.disable()
            }
        }.flowOn(dispatchers.io)
    }
}
