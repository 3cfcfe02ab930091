/*
 * Checks the offline map screen's label switching. Opening shows a please-wait dialog that closes
 * within two seconds, with label one highlighted. Tapping label two shows the dialog again, moves
 * the highlight and closes within five seconds. Tapping the label already chosen shows no dialog.
 */
package com.galrira.gpsdistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapsActivityTest {

    /**
     * The highlight colour of the chosen label; the other label is white.
     */
    static final int CHOSEN = Color.parseColor("#66ffff");

    @Test
    public void labelsSwitchTheMapBehindAPleaseWaitDialog() {
        OfflineMapsActivity activity = Robolectric.buildActivity(OfflineMapsActivity.class).setup().get();
        TextView map1 = activity.findViewById(R.id.mapType1);
        TextView map2 = activity.findViewById(R.id.mapType2);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // Advancing fake time lets the dialog's delayed dismissal run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(wait.isShowing());
        assertEquals(CHOSEN, map1.getCurrentTextColor());
        assertEquals(Color.WHITE, map2.getCurrentTextColor());

        map2.performClick();
        assertTrue(wait.isShowing());
        assertEquals(Color.WHITE, map1.getCurrentTextColor());
        assertEquals(CHOSEN, map2.getCurrentTextColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(wait.isShowing());

        // The map already shown is not loaded again.
        map2.performClick();
        assertFalse(wait.isShowing());
    }
}
