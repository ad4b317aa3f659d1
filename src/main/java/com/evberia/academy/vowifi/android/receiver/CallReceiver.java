/*
 * Reacts to phone-state broadcasts by holding or ending the current SDK call. It ignores a
 * repeated state and does nothing when JRCallStorage has no current item; otherwise it decides by
 * state. On off-hook it ends a call that is not yet talking as busy, and holds an audio call that
 * is talking and not held. On idle it passes an audio call that is already held to hold. Ringing
 * and any other state cause no action.
 */
package com.evberia.academy.vowifi.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenrimex.rcs.JRCall;
import com.zenrimex.rcs.JRCallConstants;
import com.zenrimex.rcs.JRCallItem;
import com.zenrimex.rcs.JRCallStorage;

public class CallReceiver extends BroadcastReceiver {

    private static final String TAG = CallReceiver.class.getSimpleName();
    private String lastState = "";


    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {

            String currentState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            Log.e(TAG,"lastState = "+lastState);
            Log.e(TAG,"currentState = "+currentState);
            // A broadcast with the same state as the last one is dropped, and because lastState
            // starts empty the first state always goes on.
            if (lastState.equals(currentState)) {
                return;
            }

            JRCallItem holdCall = JRCallStorage.getInstance().getCurItem();
            if (null == holdCall) {
                return;
            }

            // lastState changes only when a current call exists, so a state that arrives with no
            // call is compared again on the next broadcast.
            lastState = currentState;

            if (currentState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                Log.e(TAG,"挂断..."  );
                if (holdCall.isVideo()) {
                    return;
                }

                if (!holdCall.isHold()) {
                    return;
                }

            } else if (currentState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                Log.e(TAG,"响铃..."  );
                return;

            } else if (currentState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                Log.e(TAG,"接听..."  );
                // While the SDK call is in any state other than TALKING, it is ended with the BUSY
                // reason instead of being held.
                if (holdCall.getCallState() != JRCallConstants.State.TALKING) {
                    JRCall.getInstance().endCall(holdCall, JRCall.BUSY);
                    return;
                }

                if (holdCall.isVideo()) {
                    return;
                }

                if (holdCall.isHold()) {
                    return;
                }
            } else {
                return;
            }

            // Reached only from idle with a held audio call, or from off-hook with a talking,
            // unheld audio call.
            JRCall.getInstance().hold(holdCall);
        }
    }


}
