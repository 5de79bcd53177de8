/*
 * Stands in for the user at the activity's permission dialog in Robolectric tests, with one answer
 * for every permission in the latest request.
 */
package com.wk.callmodule

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Answers the activity's pending permission request as the system does (granting it in the shadow too). */
fun answerPermissions(activity: Activity, granted: Boolean) {
    // Runs pending main-thread work so the activity's request has reached the shadow before it is
    // read.
    shadowOf(Looper.getMainLooper()).idle()
    val request = shadowOf(activity).lastRequestedPermission
    // Granting in the shadow application keeps later permission checks in line with the answer
    // given here.
    if (granted) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
    val results = IntArray(request.requestedPermissions.size) {
        if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    }
    val data = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results)
    // This private Activity method routes the result, with the original request code, to the
    // activity's permission callbacks, as a real dialog would.
    Activity::class.java.getDeclaredMethod("dispatchRequestPermissionsResult", Int::class.java, Intent::class.java)
        .apply { isAccessible = true }.invoke(activity, request.requestCode, data)
    shadowOf(Looper.getMainLooper()).idle()
}
