package components

/**
 * Grey shapes shown in place of content that is still loading.
 */
sealed class SkeletonState {

    /** [count] rows of a list. */
    data class Items(val count: Int = 3) : SkeletonState()
}
