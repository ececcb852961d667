package features

/**
 * The app's feature flags. Each is off until FeaturesManager.load reads it from the remote
 * configuration under its key.
 */
enum class Feature(val key: String) {
    PENDO_ANALYTICS("pendo_analytics"),
    PIXEL_PERFECT("pixel_perfect"),
    IMAGE_RATIO_EXPERIMENTAL("image_ratio_experimental"),
    PLAY_VIDEO_UPLOAD("play_video_upload"),
    MICRO_APP_NATIVE("micro_app_native");

    @Volatile
    internal var enabled: Boolean = false

    fun isEnabled(): Boolean = enabled
}
