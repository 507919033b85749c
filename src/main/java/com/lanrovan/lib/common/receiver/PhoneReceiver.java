/*
 * Turns the system's call broadcasts into five simple call events for one listener. An
 * outgoing-call broadcast sets the outgoing flag and reports Outgoing. Phone-state broadcasts then
 * report ringing, an answered incoming call, or the end of a call, using that flag to tell
 * outgoing calls from incoming ones. The flag and the last known number are fields of the receiver
 * instance, so the events only line up when the same instance receives the whole sequence of
 * broadcasts.
 */
package com.lanrovan.lib.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.lanrovan.lib.common.tools.Logger;
import com.lanrovan.lib.common.tools.ObjectUtils;

public class PhoneReceiver extends BroadcastReceiver {
    private CallStateListener listener;
    /**
     * Set true by an outgoing-call broadcast and false by ringing, and left as is otherwise; so an
     * idle state after a dialed call reports OutgoingEnd.
     */
    private boolean           outgoing;
    /**
     * Last non-empty number seen; a broadcast with an empty number keeps the earlier one, so the
     * end events still report the number from the start of the call.
     */
    private String            phoneNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Diagnostic dump of the action and every extra; it does not change the state below.
        if (Logger.enabled) {
            Logger.info("PhoneReceiver", "action: " + intent.getAction());
            Logger.debug("PhoneReceiver", "intent : ");
            Bundle bundle = intent.getExtras();
            for (String key : bundle.keySet()) {
                Logger.debug("PhoneReceiver", key + " : " + bundle.get(key));
            }
        }
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            outgoing = true;
            String phone = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            // An empty or missing extra leaves the stored number unchanged.
            if (!ObjectUtils.isEmpty(phone)) {
                phoneNumber = phone;
            }
            if (null != listener)
                listener.onCallStateChanged(CallState.Outgoing, phoneNumber);
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            String phone = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            if (!ObjectUtils.isEmpty(phone)) {
                phoneNumber = phone;
            }
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) { // Ringing -- A Call Is Incoming
                outgoing = false;
                if (null != listener)
                    listener.onCallStateChanged(CallState.IncomingRing, phoneNumber);
            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) { // Offhook -- A Call Is Incoming
                // Off-hook follows both answering a ringing call and dialing out; the outgoing
                // flag suppresses the event for dialed calls, so Incoming only means an answered
                // incoming call.
                if (!outgoing && null != listener)
                    listener.onCallStateChanged(CallState.Incoming, phoneNumber);
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) { // Call State Idle
                // The end event depends on the flag: an outgoing broadcast then idle gives
                // OutgoingEnd, while ringing then idle gives IncomingEnd, whether or not the call
                // was answered.
                if (outgoing) { // A Call Is Outgoing
                    if (null != listener)
                        listener.onCallStateChanged(CallState.OutgoingEnd, phoneNumber);
                } else { // A Call Is Incoming
                    if (null != listener)
                        listener.onCallStateChanged(CallState.IncomingEnd, phoneNumber);
                }
            }
        }
    }

    public enum CallState {
        Outgoing,       // A Call Is Outgoing
        OutgoingEnd,    // 去电结束
        IncomingRing,   // 响铃未接
        Incoming,       // A Call Is Incoming
        IncomingEnd,    // 来电结束
    }

    public interface CallStateListener {
        void onCallStateChanged(CallState callState, String phoneNumber);
    }
}
