/*
 * Holds an enabled flag and count, defaulting to true and zero.
 */
package video.details

class LandingState(
    val enabled: Boolean = true,
    val count: Int = 0,
)
