package com.galrira.gpsdistance;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.GregorianCalendar;

/**
 * Schedules an alarm broadcast one minute after a phone call ends.
 */
public class IncomingCallReceiver extends BroadcastReceiver {

    /**
     * The state extra is compared against the TelephonyManager call states. Only the transition to
     * idle schedules anything.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // called when the state of the phone changes
        String state = intent.getStringExtra("state");

        //Call is ringing: nothing to do
        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

        }
        //Call is picked: nothing to do
        else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

        }
        //Call is Ended
        else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            //Schedule the alarm receiver 1 Minute after the Call Ended
            GregorianCalendar c = new GregorianCalendar();
            long currentTime = c.getTimeInMillis();
            // The alarm fires 60,000 ms after the call ends, in wall-clock time. RTC_WAKEUP wakes
            // the device to deliver it.
            long oneMinuteLater = currentTime + 60000; //(1 Minute = 60000 MillisSeconds)
            Intent intentAlarm = new Intent(context, AlarmRecieverGPSDistance.class);
            AlarmManager alarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            // Each call end uses the same request code and intent, so it replaces any pending
            // alarm instead of adding another.
            alarmManager.set(AlarmManager.RTC_WAKEUP, oneMinuteLater, PendingIntent
                    .getBroadcast(context, 1, intentAlarm, PendingIntent.FLAG_IMMUTABLE));
            Log.i("MORGAN", "Call Ended Alarm Scheduled in Fun App");
        }
        Log.i("MORGAN", "Call Receiver GPS Distance App");
    }
}
