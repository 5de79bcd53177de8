/*
 * Singleton that places a full-screen incoming-call view over other apps through WindowManager and
 * removes it again. show uses VivoCallView for a listed set of vivo models and CallView for
 * everything else. Both paths skip when a view is already showing, when the stored context is a
 * finishing Activity, or when call show is off in MmkvSettings; otherwise they pick a video source
 * path and type and add the view. Only CallView gets accept and decline handlers, which forward to
 * CallManager and then dismiss. getInstance must run before the first construction, because the
 * WindowManager field reads the static context at that moment.
 */
package com.wk.callmodule.call;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.blankj.utilcode.util.RomUtils;
import com.telravik.tool.utils.ConfigFlagChecker;
import com.telravik.tool.utils.DebugLog;
import com.imusic.ringshow.accessibilitysuper.permissionfix.AppOpsChecker;
import com.test.rommatch.util.ScreenMetrics;
import com.wk.callmodule.util.MmkvSettings;
import com.wk.callmodule.util.SystemUtil;
import com.wk.callmodule.util.WindowTypeHelper;
import com.wp.host.CipherUtil;

import java.lang.reflect.Field;

import unnamed.StoragePaths;

/**
 * 来电悬浮视图
 */
public class CallOverlay {

    private static final String emptyText = "";

    /**
     * Built once; later getInstance calls keep it but replace appContext.
     */
    @SuppressLint("StaticFieldLeak")
    private static CallOverlay instance;

    /**
     * Replaced on every getInstance call; isActivityDestroyed and every view constructor read it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * Set from appContext at construction, so it keeps using the context passed to the first
     * getInstance even after appContext changes.
     */
    private final WindowManager windowManager = (WindowManager) appContext.getSystemService(CipherUtil.encrypt(emptyText));

    /**
     * 非特定vivo机型使用
     */
    private CallView callView;

    /**
     * 适用于特定vivo机型
     */
    private VivoCallView vivoCallView;

    /**
     * hideIdle removes this view only when it is non-null.
     */
    private IdleView idleView;

    /**
     * 是否正在显示
     */
    private boolean showing = false;

    /**
     * Set by markIdle and cleared by hideIdle.
     */
    private boolean idleShown = false;

    /**
     * Cached status bar height in pixels; it stays 0 until a lookup succeeds, so failed lookups
     * are retried on the next call.
     */
    private static int statusBarHeight;

    /**
     * Gets a dimension resource id by reflection on a class and field named through CipherUtil,
     * then converts it with getDimensionPixelSize. Any failure is printed and leaves the cache as
     * it was, so the result is 0 until one lookup succeeds.
     */
    private static int readStatusBarHeight(Resources res) {
        if (statusBarHeight <= 0 && res != null) {
            try {
                Class<?> dimenClass = Class.forName(CipherUtil.encrypt(emptyText));
                Object dimens = dimenClass.newInstance();
                Field field = dimenClass.getField(CipherUtil.encrypt(emptyText));
                int heightResId = Integer.parseInt(field.get(dimens).toString());
                statusBarHeight = res.getDimensionPixelSize(heightResId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return statusBarHeight;
    }

    public static int getStatusBarHeight(Resources res) {
        return readStatusBarHeight(res);
    }

    private CallOverlay() {

    }

    /**
     * Stores the context on every call, even when the instance already exists.
     */
    public static CallOverlay getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            synchronized (CallOverlay.class) {
                if (instance == null) {
                    instance = new CallOverlay();
                }
            }
        }
        return instance;
    }


    /**
     * 是否是需要单独处理的vivo机型
     */
    private boolean isVivoDevice() {
        if (!RomUtils.isVivo()) return false;
        String model = Build.MODEL;
        return model.equals(CipherUtil.encrypt(emptyText))
                || model.equals(CipherUtil.encrypt(emptyText))
                || model.equals(CipherUtil.encrypt(emptyText))
                || model.equals(CipherUtil.encrypt(emptyText))
                || model.equals(CipherUtil.encrypt(emptyText))
                || model.equals(CipherUtil.encrypt(emptyText))
                || model.equals(CipherUtil.encrypt(emptyText));
    }

    /**
     * 判断当前Activity是否已销毁
     */
    private boolean isActivityDestroyed() {
        if (appContext != null) {
            if (appContext instanceof Activity) {
                return ((Activity) appContext).isFinishing() || ((Activity) appContext).isDestroyed();
            }
        }
        return false;
    }

    public void show(String number) {
        if (isVivoDevice()) {
            showVivoCallView(number);
        } else {
            showCallView(number);
        }
    }

    @SuppressLint("RtlHardcoded")
    private void showCallView(String phoneNumber) {
        // Guard: one overlay at a time, never over a finishing Activity, and only while call show
        // is enabled.
        if (showing || isActivityDestroyed() || !MmkvSettings.isCallShowEnabled()) return;
        DebugLog.logWithTag(CipherUtil.encrypt(emptyText), CipherUtil.encrypt(emptyText));
        String path;
        int type;
        // A config flag, defaulting to true, picks the app root dir with type 0; otherwise the
        // cache root with type 1.
        if (ConfigFlagChecker.getBoolean(CipherUtil.encrypt(emptyText), true)) {
            path = StoragePaths.getAppRootDir();
            type = 0;
        } else {
            path = StoragePaths.getCacheRootDir();
            type = 1;
        }
        DebugLog.logWithTag(CipherUtil.encrypt(emptyText), CipherUtil.encrypt(emptyText) + path);
        // With no path, the view still shows with type 1 when SystemUtil allows the default
        // source; otherwise nothing is shown.
        if (TextUtils.isEmpty(path)) {
            if (SystemUtil.canUseDefaultSource(appContext)) {
                type = 1;
            } else {
                return;
            }
        }
        DebugLog.logWithTag(CipherUtil.encrypt(emptyText), CipherUtil.encrypt(emptyText));
        callView = new CallView(appContext);
        callView.setPhoneNumber(phoneNumber);
        callView.setType(type);
        callView.setVideoSource(path);
        // Both actions close the overlay after forwarding to CallManager, so a later show can add
        // a new view.
        callView.setOnUserActionListener(new CallView.OnUserActionListener() {
            @Override
            public void onDecline() {
                CallManager.getInstance().endCall(appContext);
                dismiss();
            }

            @Override
            public void onAccept() {
                CallManager.getInstance().answerCall(appContext);
                dismiss();
            }
        });

        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowTypeHelper.getOverlayType();
        // Without NOT_FOCUSABLE or NOT_TOUCHABLE the view receives touches for its accept and
        // decline actions, and SHOW_WHEN_LOCKED keeps it above the lock screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        // The view is shifted up by the status bar height and sized as screen height plus status
        // bar plus navigation bar; for example, 2340 + 80 + 120 gives height 2540 with y = -80.
        layoutParams.y = -getStatusBarHeight(appContext.getResources());
        layoutParams.width = ScreenMetrics.getScreenWidth(appContext);
        layoutParams.height = ScreenMetrics.getScreenHeight(appContext) +
                getStatusBarHeight(appContext.getResources()) + ScreenMetrics.getNavigationBarHeight(
                appContext);
        windowManager.addView(callView, layoutParams);
        // Set only after addView returns, so if addView throws, showing stays false.
        showing = true;
        DebugLog.logWithTag(CipherUtil.encrypt(emptyText), CipherUtil.encrypt(emptyText));
    }

    @SuppressLint("RtlHardcoded")
    private void showVivoCallView(String phoneNumber) {
        if (showing || isActivityDestroyed() || !MmkvSettings.isCallShowEnabled()) return;
        DebugLog.log(CipherUtil.encrypt(emptyText));
        DebugLog.logWithTag(CipherUtil.encrypt(emptyText), CipherUtil.encrypt(emptyText));
        String path;
        int type;
        if (ConfigFlagChecker.getBoolean(CipherUtil.encrypt(emptyText), true)) {
            path = StoragePaths.getAppRootDir();
            type = 0;
        } else {
            path = StoragePaths.getCacheRootDir();
            type = 1;
        }
        DebugLog.logWithTag(CipherUtil.encrypt(emptyText), CipherUtil.encrypt(emptyText) + path);
        if (TextUtils.isEmpty(path)) {
            if (SystemUtil.canUseDefaultSource(appContext)) {
                type = 1;
            } else {
                return;
            }
        }
        DebugLog.logWithTag(CipherUtil.encrypt(emptyText), CipherUtil.encrypt(emptyText));
        // No action listener is set on this view, and its window is created not touchable.
        vivoCallView = new VivoCallView(appContext);
        vivoCallView.setPhoneNumber(phoneNumber);
        vivoCallView.setType(type);
        vivoCallView.setVideoSource(path);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowTypeHelper.getOverlayType();
        // For one encrypted model, SHOW_WHEN_LOCKED is left out when
        // AppOpsChecker.checkOpMode(appContext, 32, 4) is not 3.
        if (Build.MODEL.equals(CipherUtil.encrypt(emptyText)) &&
                AppOpsChecker.checkOpMode(appContext, 32, 4) != 3) {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = -getStatusBarHeight(appContext.getResources());
        layoutParams.width = ScreenMetrics.getScreenWidth(appContext);
        layoutParams.height = ScreenMetrics.getScreenHeight(appContext) +
                getStatusBarHeight(appContext.getResources()) + ScreenMetrics.getNavigationBarHeight(
                appContext);
        windowManager.addView(vivoCallView, layoutParams);
        showing = true;
    }

    public void dismiss() {
        // Also runs when the context Activity is finishing, even if showing is false, and removes
        // whichever of the two views exists.
        if (showing || isActivityDestroyed()) {
            DebugLog.log(CipherUtil.encrypt(emptyText));
            if (vivoCallView != null) {
                windowManager.removeViewImmediate(vivoCallView);
                vivoCallView = null;
            }
            if (callView != null) {
                windowManager.removeViewImmediate(callView);
                callView = null;
            }
            showing = false;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Clears the first-call-show setting the first time it runs and marks idle as shown; it adds
     * no view.
     */
    public void markIdle(String contactPicture, long callStartTime) {
        DebugLog.log(CipherUtil.encrypt(emptyText));
        if (MmkvSettings.isFirstCallShow()) {
            MmkvSettings.setFirstCallShow(false);
        }
        idleShown = true;

    }

    public void hideIdle() {
        // Removes idleView only if one exists, and resets idleShown either way.
        if (idleShown) {
            if (idleView != null) {
                windowManager.removeViewImmediate(idleView);
            }
            idleShown = false;
        }
    }

}
