package imageloading

import coil.request.ErrorResult
import coil.request.ImageRequest

/** Hears of a picture that could not be loaded: [onError] gets the request and what failed. */
class LoadErrorListener(private val onError: (ImageRequest, Throwable) -> Unit) : ImageRequest.Listener {
    override fun onError(request: ImageRequest, result: ErrorResult) {
        onError.invoke(request, result.throwable)
    }
}
