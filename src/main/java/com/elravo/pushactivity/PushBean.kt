/*
 * Holds one entry of the push list, filled by fastjson through its no-argument constructor and
 * mutable properties; PushNotifier reads the title, content and id when posting it.
 */
package com.elravo.pushactivity

/** A push of the server's push list (fastjson bean). */
class PushBean {
    /**
     * PushNotifier uses this as the notification id, the PendingIntent request code and the suffix
     * of the show-count key.
     */
    var id: Int = 0

    /** How many times the push may be shown. */
    var showTimes: Int = 0

    /** Minutes to wait after the last push before this one is shown. */
    var newProtectTime: Int = 0

    /** The daily window in which the push may be shown, "HH:mm". */
    var startTime: String = ""
    var endTime: String = ""

    var type: String = ""

    var title: String = ""
    var content: String = ""

    /**
     * Leaves out content, so the message body stays out of log lines.
     */
    override fun toString(): String =
        "PushBean(id=$id, type=$type, window=$startTime-$endTime, showTimes=$showTimes, protect=$newProtectTime, title=$title)"
}
