/*
 * Supports the timing of local pushes. It gives a show-count key prefix that callers complete with
 * the push id, and an inclusive check that the current local time, counted in minutes of the day,
 * falls between two "HH:mm" times.
 */
package unnamed

import java.util.Calendar

/** Times of the local push. */
object PushTimeUtils {

    /** The prefix of the key under which a push's shown count is kept, before its id. */
    @JvmStatic
    fun showCountKeyPrefix(): String = "push_show_count_"

    /** Whether now lies between two times of the day, "HH:mm", both included. */
    @JvmStatic
    fun isNowBetween(start: String, end: String): Boolean {
        val now = Calendar.getInstance()
        val minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
        val from = minuteOfDay(start) ?: return false
        val to = minuteOfDay(end) ?: return false
        return minute in from..to
    }

    /**
     * Splits on ':' and trims each part, so "08:30" gives 8*60+30 = 510. Anything without exactly
     * two integer parts gives null, which makes isNowBetween false.
     */
    private fun minuteOfDay(time: String): Int? {
        val parts = time.split(":")
        if (parts.size != 2) return null
        val hour = parts[0].trim().toIntOrNull() ?: return null
        val minute = parts[1].trim().toIntOrNull() ?: return null
        return hour * 60 + minute
    }
}
