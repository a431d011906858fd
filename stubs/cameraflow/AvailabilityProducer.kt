// Stand-in for camera2-pipe's camera-availability callbackFlow block: sends the ids of cameras that become available.
package cameraflow

import android.hardware.camera2.CameraManager
import app.core.util.TaskDispatcher
import inject.ValueProvider
import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import threading.CameraThreads

/** The second argument is the continuation slot of a compiled suspend block; it is always null here. */
class AvailabilityProducer(
    @JvmField val dispatcher: TaskDispatcher,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Any?>?
) : suspend (ProducerScope<String>) -> Unit {

    /** Listens on the camera Handler until the collector stops, then unregisters. */
    override suspend fun invoke(scope: ProducerScope<String>) {
        val manager = (dispatcher.primary as ValueProvider).get() as CameraManager
        val threads = dispatcher.secondary as CameraThreads
        val callback = object : CameraManager.AvailabilityCallback() {
            override fun onCameraAvailable(cameraId: String) {
                scope.trySend(cameraId)
            }
        }
        manager.registerAvailabilityCallback(callback, threads.handler)
        scope.awaitClose { manager.unregisterAvailabilityCallback(callback) }
    }
}
