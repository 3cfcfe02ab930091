/*
 * Broadcasts phone-state changes to the app. It checks that ringing and off-hook schedule nothing,
 * and that the return to idle sets an RTC_WAKEUP alarm for AlarmRecieverGPSDistance one minute
 * later.
 */
package com.galrira.gpsdistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallReceiverTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));

    private void phoneState(String state) {
        application.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        // The broadcast is only queued, so idling the main looper runs the registered receiver
        // before the test looks at alarms.
        MapScreens.idle();
    }

    @Test
    public void theEndOfACallSetsTheAlarmReceiverOneMinuteLater() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertNull(alarms.getNextScheduledAlarm());

        long before = System.currentTimeMillis();
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger must fall between one minute after the broadcast was sent and one minute
        // after it was handled, because the receiver reads the clock in between.
        assertTrue(alarm.getTriggerAtMs() >= before + 60000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60000);
        assertEquals(AlarmRecieverGPSDistance.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
