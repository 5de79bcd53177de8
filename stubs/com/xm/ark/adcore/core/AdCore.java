package com.xm.ark.adcore.core;

import android.app.Activity;
import android.widget.Toast;

import com.telravik.tool.utils.DebugLog;

/**
 * Stand-in for the ad SDK's core (no ad SDK or account service here): the account service's
 * log-out. There is no signed-in account (the account stand-in answers "not logged in"), so
 * logging out just says so.
 */
public final class AdCore {

    private AdCore() {
    }

    public static void logoutAccount(Activity activity) {
        DebugLog.log("AdCore", "account logged out");
        Toast.makeText(activity, "Account logged out", Toast.LENGTH_SHORT).show();
    }
}
