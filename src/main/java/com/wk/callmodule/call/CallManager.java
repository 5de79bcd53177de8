/*
 * Process-wide singleton that tracks telecom Call objects, passes their details to EventBus, and
 * drives hold, mute, speaker, DTMF and hang-up on them. addCall registers one shared Call.Callback
 * on each call (API 23+) and stores it in callCallbacks. It reads the call's details right away
 * and again on each details change, and when a call turns active the callback launches
 * CallActivity. readCallDetails posts MessageEvent 7 for display names and 8 for numbers.
 * setCallService must be called first for mute and speaker to work, and answering and ending go
 * through answerer objects chosen by SDK level in the constructor.
 */
package com.wk.callmodule.call;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.wk.callmodule.ui.activity.CallActivity;
import com.wk.callmodule.util.ActivityLauncher;
import com.wp.host.CipherUtil;
import com.xm.ark.base.common.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 通话管理者
 */
public class CallManager {
    /**
     * Input passed to CipherUtil.encrypt for every key, log text and permission name used in this
     * class.
     */
    private static final String emptyText = "";

    /**
     * Created lazily by getInstance under a lock on the class.
     */
    private static CallManager instance;

    /**
     * One callback object shared by every registered call; it is created on the first addCall at
     * API 23+ and reused after that.
     */
    private Call.Callback callback;
    /**
     * sourceName展示名称 | 运营商
     */
    private String displayName;
    /**
     * Last number found by readCallDetails or set through setPhoneNumber.
     */
    private String phoneNumber;
    /**
     * Maps each tracked Call to the callback registered on it; getActiveCall scans its keys by
     * index.
     */
    private ArrayMap callCallbacks;

    /**
     * 通话开始时间
     */
    private long callStartTime;
    /**
     * speakerOn, muted and held are cached flags: their setters only act when the requested value
     * differs, and hangUp resets all three to false.
     */
    private boolean speakerOn;
    private boolean muted;
    private boolean held;
    /**
     * Starts at 2 and only changes through setAudioRouteType; nothing else in this class reads it.
     */
    private int audioRouteType = 2;
    /**
     * Null until setCallService is called, and while it is null setSpeakerOn and setMuted do
     * nothing.
     */
    private CallService callService;

    private CallAnswerer answerer;

    /**
     * Used by endCall, and so by hangUp: the Api28 variant from Android P, the legacy one below
     * that.
     */
    private FallbackCallAnswerer fallbackAnswerer;

    /**
     * Example: on API 27 this picks TelecomCallAnswerer, because 27 is at least O (26), and
     * LegacyFallbackAnswerer, because 27 is below P (28).
     */
    private CallManager() {
        this.callCallbacks = new ArrayMap();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            answerer = new TelecomCallAnswerer();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            answerer = new Api21CallAnswerer();
        } else {
            answerer = new LegacyCallAnswerer();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            fallbackAnswerer = new Api28FallbackAnswerer();
        } else {
            fallbackAnswerer = new LegacyFallbackAnswerer();
        }
    }

    /**
     * Double-checked locking: the lock is only taken while instance is still null.
     */
    public static CallManager getInstance() {
        if (instance == null) {
            synchronized (CallManager.class) {
                if (instance == null) {
                    instance = new CallManager();
                }
            }
        }
        return instance;
    }

    public int getAudioRouteType() {
        return audioRouteType;
    }

    public void setAudioRouteType(int route) {
        audioRouteType = route;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void stopDtmfTone() {
        Call activeCall = getActiveCall();
        if (activeCall != null) {
            activeCall.stopDtmfTone();
        }
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * Tries in turn the extras, the intent extras, the handle's scheme-specific part and the
     * gateway's original address. Each step that yields a usable number posts MessageEvent 8 and
     * returns, so later sources are only read when earlier ones fail.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void readCallDetails(Call.Details details) {
        if (details == null) return;
        if (details.getExtras() != null) {
            // Concatenating with "" turns a missing extra into the string "null" rather than null,
            // so the equals checks below never receive null.
            displayName = "" + details.getExtras().get(CipherUtil.encrypt(emptyText));
            // Event 7 carries the display name and is only posted when the value is neither empty
            // nor equal to the encrypted key.
            if (!CipherUtil.encrypt(emptyText).equals(displayName) && !"".equals(displayName)) {
                EventBus.getDefault().post(new MessageEvent(7, displayName));
            }
            phoneNumber = "" + details.getExtras().get(CipherUtil.encrypt(emptyText));
            if (!CipherUtil.encrypt(emptyText).equals(phoneNumber) && !"".equals(phoneNumber)) {
                EventBus.getDefault().post(new MessageEvent(8, phoneNumber));
                return;
            }
        }
        if (details.getIntentExtras() != null) {
            SubscriptionManager manager = SubscriptionManager.from(Utils.getApp());
            // Compares the slot-0 subscription's ICC ID with the account handle id to choose the
            // display name; this is only done when the checked permission is granted.
            if (details.getAccountHandle() != null &&
                    Utils.getApp().checkSelfPermission(CipherUtil.encrypt(emptyText)) == PackageManager.PERMISSION_GRANTED) {
                if (manager.getActiveSubscriptionInfoForSimSlotIndex(0) != null &&
                        manager.getActiveSubscriptionInfoForSimSlotIndex(0).getIccId()
                                .equals(details.getAccountHandle().getId())) {
                    displayName = CipherUtil.encrypt(emptyText);
                } else {
                    displayName = CipherUtil.encrypt(emptyText);
                }
                // Posted whenever there is an account handle and the permission is granted, even
                // when slot 0 has no active subscription.
                EventBus.getDefault().post(new MessageEvent(7, displayName));
            }
            phoneNumber = "" + details.getIntentExtras().get(CipherUtil.encrypt(emptyText));
            if (!CipherUtil.encrypt(emptyText).equals(phoneNumber) && !"".equals(phoneNumber)) {
                EventBus.getDefault().post(new MessageEvent(8, phoneNumber));
                return;
            }
        }
        // Falls back to the handle URI; for example, a tel:12345 handle gives "12345".
        if (details.getHandle() != null && details.getHandle().getSchemeSpecificPart() != null) {
            phoneNumber = details.getHandle().getSchemeSpecificPart();
            if (!TextUtils.isEmpty(phoneNumber)) {
                EventBus.getDefault().post(new MessageEvent(8, phoneNumber));
                return;
            }
        }
        // Last source, so it posts without returning.
        if (details.getGatewayInfo() != null &&
                details.getGatewayInfo().getOriginalAddress() != null &&
                details.getGatewayInfo().getOriginalAddress().getSchemeSpecificPart()
                        != null) {
            phoneNumber = details.getGatewayInfo().getOriginalAddress().getSchemeSpecificPart();
            if (!TextUtils.isEmpty(phoneNumber)) {
                EventBus.getDefault().post(new MessageEvent(8, phoneNumber));
            }
        }
    }

    public boolean isHeld() {
        return held;
    }


    public long getCallStartTime() {
        return callStartTime;
    }

    public CallService getCallService() {
        return callService;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    /**
     * 移除通话并注销其回调
     *
     * @param call
     */
    public void removeCall(Call call) {
        if (callCallbacks.containsKey(call)) {
            // Unregistering exists only from API 23; on older levels the entry is simply dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                call.unregisterCallback((Call.Callback) callCallbacks.get(call));
            }
            callCallbacks.remove(call);
        }
    }

    /**
     * Returns the first tracked call in STATE_ACTIVE. If none is active it returns the call at
     * index 0, so a ringing or held call can come back; it returns null when nothing is tracked.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public Call getActiveCall() {
        if (callCallbacks == null || callCallbacks.isEmpty()) return null;
        for (int i = 0; i < callCallbacks.size(); i++) {
            Call call = (Call) callCallbacks.keyAt(i);
            if (call.getState() == Call.STATE_ACTIVE) return call;
        }
        return (Call) callCallbacks.keyAt(0);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setHold(boolean hold) {
        // hold or unhold is called only when a call exists and the state would change; held is
        // updated afterwards, so a repeated request is ignored.
        if (getInstance().getActiveCall() != null && hold != held) {
            if (hold) {
                getInstance().getActiveCall().hold();
            } else {
                getInstance().getActiveCall().unhold();
            }
            held = hold;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setSpeakerOn(boolean isSpeakerOn) {
        // Example: calling setSpeakerOn(true) twice sends ROUTE_SPEAKER only once, because
        // speakerOn is already true the second time.
        if (getCallService() != null && isSpeakerOn != speakerOn) {
            int route = isSpeakerOn ? CallAudioState.ROUTE_SPEAKER
                    : CallAudioState.ROUTE_WIRED_OR_EARPIECE;
            speakerOn = isSpeakerOn;
            getInstance().getCallService().setAudioRoute(route);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void playDtmfTone(char c) {
        Call activeCall = getActiveCall();
        if (activeCall != null) {
            activeCall.playDtmfTone(c);
        }
    }

    /**
     * Runs endCall first, then disconnects whichever call getActiveCall returns, then resets the
     * speaker, hold and mute flags whether or not a call was found.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void hangUp() {
        LogUtils.i(CipherUtil.encrypt(emptyText));
        endCall(Utils.getApp());
        Call activeCall = getActiveCall();
        if (activeCall != null) {
            activeCall.disconnect();
        }
        speakerOn = false;
        held = false;
        muted = false;
    }

    public void addCall(Call call) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Details are read immediately so the number is posted before any change event
            // arrives.
            readCallDetails(call.getDetails());
            if (callback == null) {
                callback = new Call.Callback() {
                    @Override
                    public void onConnectionEvent(Call call, String event, Bundle extras) {
                        super.onConnectionEvent(call, event, extras);
                    }

                    @Override
                    public void onDetailsChanged(Call call, Call.Details details) {
                        super.onDetailsChanged(call, details);
                        readCallDetails(details);
                    }

                    @Override
                    public void onStateChanged(Call call, int state) {
                        super.onStateChanged(call, state);
                        // Only STATE_ACTIVE launches CallActivity; NEW_TASK is needed because the
                        // application context is not an Activity, and CLEAR_TOP brings an existing
                        // instance to the top.
                        if (state == Call.STATE_ACTIVE) {
                            Intent activityIntent = new Intent(Utils.getApp(), CallActivity.class);
                            activityIntent.setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activityIntent.putExtra(CipherUtil.encrypt(emptyText), true);
                            ActivityLauncher.launch(Utils.getApp(), activityIntent);
                        }
                    }
                };
            }
            call.registerCallback(callback);
        }
        // Below API 23 the call is stored with whatever callback holds, which may be null; a call
        // added twice keeps its first entry.
        if (!callCallbacks.containsKey(call)) {
            callCallbacks.put(call, callback);
        }
    }

    /**
     * Unlike readCallDetails, this posts event 8 even for a null or empty number.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        EventBus.getDefault().post(new MessageEvent(8, phoneNumber));
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setCallStartTime(long callStartTime) {
        this.callStartTime = callStartTime;
    }

    /**
     * Delegates to the fallback answerer and returns its result, or false when there is none.
     */
    public boolean endCall(Context context) {
        if (fallbackAnswerer != null) {
            return fallbackAnswerer.answer(context);
        }
        return false;
    }

    public boolean answerCall(Context context) {
        if (answerer != null) {
            return answerer.answer(context);
        }
        return false;
    }

    public void setCallService(CallService callService) {
        this.callService = callService;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setMuted(boolean active) {
        // Mute goes through CallService, and muted is only updated after that call.
        if (getCallService() != null && active != muted) {
            getCallService().setMuted(active);
            muted = active;
        }
    }
}
