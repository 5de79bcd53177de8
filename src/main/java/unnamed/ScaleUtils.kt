/*
 * Taking the larger ratio, so 0.5 and 2.0 give 2.0, lets one side overflow the view.
 */
package unnamed

import kotlin.math.max

/** Scale of a video in a view: the larger of the view/video ratios, so the video fills the view. */
object ScaleUtils {
    @JvmStatic
    fun pickScale(widthRatio: Double, heightRatio: Double): Double = max(widthRatio, heightRatio)
}
