/*
 * Tracks activity lifecycle callbacks to decide, on each resume, whether to forward a stored
 * intent and whether to open an ARouter route after the app comes back from the background.
 * onActivityPaused records when a non-excluded activity paused. onActivityResumed compares that
 * time against a ten-second window, which adLaunchAllowed bypasses, and also requires that
 * RelaunchGuard is not blocking and that more than a minute has passed since a stored timestamp.
 * All state lives in one lazily created singleton that every callback shares.
 */
package com.wp.host.module.launch;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telravik.tool.utils.DebugLog;
import com.telravik.tool.utils.ConfigFlagChecker;
import com.wp.host.CipherUtil;
import com.wp.host.module.main.MainActivity;

import unnamed.ActivityMonitor;
import unnamed.PermissionPolicy;
import unnamed.RelaunchGuard;

public class LaunchRedirectManager implements ActivityMonitor.Callback {

    private static final String TAG = "";

    /**
     * 应用挂后台不超过该时长时，不重新拉起
     */
    private static final int RESUME_WINDOW_MILLIS = 1000 * 10;

    /**
     * Sent once on the next resume after PermissionPolicy accepts, from whichever activity is
     * resuming, which is then finished.
     */
    private Intent pendingIntent;
    private boolean hasPendingIntent = false;

    /**
     * Zero means no pause is recorded, and the resume check then treats the return as inside the
     * window, so nothing is launched.
     */
    private long lastPausedAt;
    private static LaunchRedirectManager instance;
    /**
     * Set by suppressLaunch and cleared by the next non-excluded pause, so it skips only the
     * resumes before that pause.
     */
    private boolean launchSuppressed;
    /**
     * Only ever set to true here, so once allowed, every eligible resume skips the window check.
     */
    private boolean adLaunchAllowed;

    private LaunchRedirectManager() {
    }

    /**
     * Creates the instance on first call; later calls return the same object.
     */
    public static LaunchRedirectManager getInstance() {
        if (instance == null) {
            synchronized (LaunchRedirectManager.class) {
                if (instance == null) {
                    instance = new LaunchRedirectManager();
                }
            }
        }
        return instance;
    }

    /**
     * True for LaunchActivity, LaunchAdActivity, any activity whose local class name contains one
     * of the CipherUtil strings, or one ScriptCallback reports as handled; such activities neither
     * record pauses nor trigger launches.
     */
    private boolean isExcludedActivity(Activity activity) {
        if (activity.getLocalClassName().contains(CipherUtil.encrypt("")) || activity.getLocalClassName()
            .contains(CipherUtil.encrypt("")) || activity instanceof LaunchActivity
            || activity instanceof LaunchAdActivity || activity.getLocalClassName()
            .contains(CipherUtil.encrypt("")) || activity.getLocalClassName().contains(CipherUtil.encrypt(""))
            || activity.getLocalClassName().contains(CipherUtil.encrypt("")) || activity.getLocalClassName()
            .contains(CipherUtil.encrypt("")) || activity.getLocalClassName().contains(CipherUtil.encrypt(""))
            || activity.getLocalClassName().contains(CipherUtil.encrypt("")) || activity.getLocalClassName()
            .contains(CipherUtil.encrypt("")) || activity.getLocalClassName().contains(CipherUtil.encrypt(""))
            || activity.getLocalClassName().contains(CipherUtil.encrypt("")) || activity.getLocalClassName()
            .contains(CipherUtil.encrypt(""))
            || ScriptCallback.isHandled(activity)) {
            DebugLog.debug(TAG, CipherUtil.encrypt("") + activity.getClass().getSimpleName());
            return true;
        }
        return false;
    }

    public void resetLastPausedAt() {
        this.lastPausedAt = 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        CipherUtil.encrypt("");
        String className = CipherUtil.encrypt("") + activity.getLocalClassName();
        if (hasPendingIntent && PermissionPolicy.isAccepted()) {
            // Cleared before starting so the intent is delivered only once even if resume repeats.
            hasPendingIntent = false;
            activity.startActivity(pendingIntent);
            activity.finish();
        }

        if (launchSuppressed || isExcludedActivity(activity)) {
            if (activity instanceof MainActivity) {
                // Zeroing here keeps a later resume without a fresh pause from being read as a
                // long background stay.
                this.lastPausedAt = 0;
            }
            return;
        }

        // Example: pause at t, resume at t+8000 ms gives 8000 ≤ 10000, so only a log; resume at
        // t+15000 ms takes the launch path.
        DebugLog.debug(TAG, CipherUtil.encrypt(""));
        // 未允许拉起且挂后台时间未超过阈值时，只记录日志
        if (!adLaunchAllowed && (lastPausedAt <= 0 || System.currentTimeMillis() - lastPausedAt <= RESUME_WINDOW_MILLIS)) {
            DebugLog.debug(TAG, CipherUtil.encrypt(""));
        } else {
            DebugLog.debug(TAG, CipherUtil.encrypt(""));
            if (!RelaunchGuard.isBlocked()) {
                // A missing value defaults to 0, so the first launch always clears the one-minute
                // check.
                long lastLaunchTime = ConfigFlagChecker.getLong(CipherUtil.encrypt(""), 0L);
                if (System.currentTimeMillis() - lastLaunchTime > 1000 * 60) { // 距上次启动超过1分钟才启动
                    ARouter.getInstance().build(CipherUtil.encrypt("")).navigation();
                } else {
                    DebugLog.debug(TAG, CipherUtil.encrypt("") + lastLaunchTime
                        + CipherUtil.encrypt(""));
                }
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        DebugLog.info(CipherUtil.encrypt(""), CipherUtil.encrypt(""));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Skipping excluded activities keeps switches between launch or ad screens from counting
        // as time in the background.
        if (isExcludedActivity(activity)) {
            return;
        }
        launchSuppressed = false;
        lastPausedAt = System.currentTimeMillis();
        DebugLog.debug(TAG, CipherUtil.encrypt("") + lastPausedAt);
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }

    public void allowAdLaunch() {
        adLaunchAllowed = true;
    }

    public void suppressLaunch() {
        launchSuppressed = true;
    }

    public void setPendingIntent(Intent intent) {
        // Replaces any intent stored earlier that has not yet been delivered.
        this.pendingIntent = intent;
        hasPendingIntent = true;
    }
}
