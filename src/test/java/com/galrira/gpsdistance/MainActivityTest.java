/*
 * Confirms that the package's launch intent resolves to MainActivity. It then clicks each of the
 * three buttons in turn and checks that the next started activity is the matching screen.
 */
package com.galrira.gpsdistance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsMainActivityWhoseButtonsOpenTheScreens() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galrira.gpsdistance");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        int[] buttons = {R.id.buttonDistanceCalculator, R.id.buttonAreaCalculator, R.id.buttonOfflineMaps};
        Class<?>[] screens = {DistanceCalculatorActivity.class, AreaCalculatorActivity.class, OfflineMapsActivity.class};
        // The id and class arrays are paired by index, so they must stay the same length and
        // order. getNextStartedActivity consumes one intent per click.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
    }
}
