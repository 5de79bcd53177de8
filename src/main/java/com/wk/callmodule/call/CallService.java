/*
 * Receives calls from Android's telecom and hands them to the shared CallManager, together with a
 * reference to this service. A ringing call brings up the CallOverlay with the manager's number.
 * When the last call goes, it removes the overlay, zeroes the start time and closes CallActivity.
 */
package com.wk.callmodule.call;

import android.telecom.Call;
import android.telecom.InCallService;

import com.blankj.utilcode.util.ActivityUtils;
import com.wk.callmodule.ui.activity.CallActivity;

/**
 * 通话服务: Android's telecom binds it and hands it each call; it registers the call with
 * CallManager and shows the incoming call overlay over a ringing call
 */
public class CallService extends InCallService {

    @Override
    public void onCallAdded(Call call) {
        // The base class call comes first so InCallService's own call tracking is up to date.
        super.onCallAdded(call);
        CallManager manager = CallManager.getInstance();
        // Set again on every added call, so the manager always holds the current bound service.
        manager.setCallService(this);
        manager.addCall(call);
        // Only calls that are ringing when added bring up the overlay; outgoing and other calls do
        // not.
        if (call.getState() == Call.STATE_RINGING) {
            CallOverlay.getInstance(this).show(manager.getPhoneNumber());
        }
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        CallManager manager = CallManager.getInstance();
        // Removed before the check below, so that the manager no longer counts this call as
        // active.
        manager.removeCall(call);
        // Cleanup runs only once the manager reports no active call left; if another call remains,
        // the overlay stays.
        if (manager.getActiveCall() == null) {
            CallOverlay.getInstance(this).dismiss();
            // Zeroed so that the next call does not reuse this call's start time.
            manager.setCallStartTime(0);
            ActivityUtils.finishActivity(CallActivity.class);
        }
    }
}
