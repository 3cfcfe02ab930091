/*
 * Drives the area screen through MapScreens. Taps at fixed fractions of the map view become
 * polygon corners, and the test reads back the area text. It checks the spherical area in km² with
 * comma grouping and five decimals, and the value after another unit is chosen. It checks zero
 * after clear and the same format under a German locale. The last test checks the location
 * permission request, that the first fix alone moves the camera, and that updates stop when the
 * screen is destroyed.
 */
package com.galrira.gpsdistance;

import static com.galrira.gpsdistance.MapScreens.idle;
import static com.galrira.gpsdistance.MapScreens.open;
import static com.galrira.gpsdistance.MapScreens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AreaCalculatorActivityTest {

    // (0°, 0°), (0°, 90°) and the North Pole enclose an eighth of the sphere that
    // android-maps-utils uses (radius 6371.009 km).
    static final double OCTANT_KM2 = Math.PI / 2 * 6371.009 * 6371.009;

    private String areaText(AreaCalculatorActivity activity) {
        return ((TextView) activity.findViewById(R.id.textViewArea)).getText().toString();
    }

    private void tapOctant(AreaCalculatorActivity activity) {
        // The map's centre is 0°, 0°. Three-quarters across is 90° east on the equator, and the
        // top edge at that x is taken as the pole; together they give the octant's three corners.
        tap(activity, R.id.mapAreaCalculator, 0.5, 0.5);
        tap(activity, R.id.mapAreaCalculator, 0.75, 0.5);
        tap(activity, R.id.mapAreaCalculator, 0.75, 0);
    }

    @Test
    public void threeTappedPointsShowTheEnclosedAreaInTheChosenUnit() {
        AreaCalculatorActivity activity = open(AreaCalculatorActivity.class);
        tapOctant(activity);
        String km2 = areaText(activity);
        // π/2 × 6371.009² gives about 63,758 thousand km². The text must group thousands with
        // commas and show exactly five decimals.
        assertTrue(km2, km2.matches("63,758,\\d{3}\\.\\d{5}"));
        // The commas are removed before parsing, and the value must match the octant within 1 km².
        assertEquals(OCTANT_KM2, Double.parseDouble(km2.replace(",", "")), 1);

        ((Spinner) activity.findViewById(R.id.spinnerAreaUnit)).setSelection(5);
        // Index 5 is a unit worth 100 per km², which matches hectares. idle lets the spinner's
        // selection callback recompute the text before it is read.
        idle();
        assertEquals(OCTANT_KM2 * 100, Double.parseDouble(areaText(activity).replace(",", "")), 100);
    }

    @Test
    @Config(qualifiers = "de")
    public void aCommaDecimalLocaleStillGroupsOnlyTheWholePart() {
        AreaCalculatorActivity activity = open(AreaCalculatorActivity.class);
        tapOctant(activity);
        String km2 = areaText(activity);
        // Under the de qualifier the text must still use commas for grouping and a point for
        // decimals, not the locale's own separators.
        assertTrue(km2, km2.matches("63,758,\\d{3}\\.\\d{5}"));
    }

    @Test
    public void clearShowsZeroAndTheNextTapsStartANewArea() {
        AreaCalculatorActivity activity = open(AreaCalculatorActivity.class);
        tapOctant(activity);
        // Clear must reset the text to "0.0" and drop the old corners.
        shadowOf(activity).clickMenuItem(R.id.clearArea);
        assertEquals("0.0", areaText(activity));

        tapOctant(activity);
        // Three points, not six, shows that the new taps started a fresh shape instead of being
        // added to the cleared one.
        assertEquals(3, activity.polygon.getPoints().size());
        assertEquals(OCTANT_KM2, Double.parseDouble(areaText(activity).replace(",", "")), 1);
    }

    @Test
    public void locationIsAskedForOnlyTheFirstFixMovesTheCameraAndLeavingStopsUpdates() {
        // Without the permission granted, opening the screen asks for fine location only, with
        // request code 1.
        ShadowActivity.PermissionsRequest request = shadowOf(open(AreaCalculatorActivity.class)).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Building a new activity after the grant lets it register for location updates when it
        // starts.
        ActivityController<AreaCalculatorActivity> screen = Robolectric.buildActivity(AreaCalculatorActivity.class).setup();
        idle();
        AreaCalculatorActivity activity = screen.get();
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(MapScreens.fix(10, 20));
        // The clock moves 13 seconds between the two fixes, and the camera must stay on the first
        // fix at 10°, 20°.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        shadowOf(locationManager).simulateLocation(MapScreens.fix(30, 40));
        idle();

        GoogleMap map = MapScreens.map(activity, R.id.mapAreaCalculator);
        assertEquals(10, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(20, map.getCameraPosition().target.longitude, 1e-9);
        // The first fix sets the camera at zoom 9.
        assertEquals(9, map.getCameraPosition().zoom, 0);

        screen.pause().stop().destroy();
        // Destroying the activity must remove every location listener it registered.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }
}
