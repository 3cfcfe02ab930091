/*
 * Exercises the distance screen by tapping the equator at 0°, 90° and 180° longitude, so each leg
 * is exactly a quarter circumference, 10007.5434 km. It checks the total text, unit switching,
 * undo, saving to shared preferences, copy and share text, map-type line colours and the first
 * location fix. Totals use comma thousands and a point for decimals, also under a German locale.
 * Saved routes are compared as the raw string stored under SHARED_SAVED_ITEMS, newest first.
 */
package com.galrira.gpsdistance;

import static com.galrira.gpsdistance.MapScreens.idle;
import static com.galrira.gpsdistance.MapScreens.open;
import static com.galrira.gpsdistance.MapScreens.snackbarText;
import static com.galrira.gpsdistance.MapScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DistanceCalculatorActivityTest {

    // Taps at these fractions of the map's width (half its height) lie on the equator at
    // longitude 0, 90 and 180: each step is a quarter of the Earth's circumference, 10007.5434 km.
    static final double LON_0 = 0.5, LON_90 = 0.75, LON_180 = 1.0;

    private String distanceText(DistanceCalculatorActivity activity) {
        return ((TextView) activity.findViewById(R.id.textViewDistance)).getText().toString();
    }

    private void tapEquator(DistanceCalculatorActivity activity, double... longitudes) {
        for (double longitude : longitudes) {
            // Each tap adds one point at half the map's height, which lies on the equator.
            tap(activity, R.id.mapDistanceCalculator, longitude, 0.5);
        }
    }

    @Test
    public void tappedPointsShowTheGreatCircleDistanceInTheChosenUnit() {
        DistanceCalculatorActivity activity = open(DistanceCalculatorActivity.class);
        tapEquator(activity, LON_0, LON_90);
        // One leg, 0° to 90°, shows 10007.5434 km with four decimals.
        assertEquals("10,007.5434", distanceText(activity));

        ((Spinner) activity.findViewById(R.id.spinnerUnit)).setSelection(1);
        idle();
        // Index 1 is metres: 10007.5434 km × 1000 is shown with two decimals as 10,007,543.40.
        assertEquals("10,007,543.40", distanceText(activity));
    }

    @Test
    public void undoTakesOffTheLastLineAndResetsAfterTheFirst() {
        DistanceCalculatorActivity activity = open(DistanceCalculatorActivity.class);
        tapEquator(activity, LON_0, LON_90, LON_180);
        // Two legs add up to 2 × 10007.5434 = 20015.0868 km.
        assertEquals("20,015.0868", distanceText(activity));

        shadowOf(activity).clickMenuItem(R.id.undo);
        assertEquals("10,007.5434", distanceText(activity));
        shadowOf(activity).clickMenuItem(R.id.undo);
        // Undoing the last remaining line resets the text to " 0 " with its spaces and clears
        // isOKToSave, so save has nothing to store.
        assertEquals(" 0 ", distanceText(activity));
        assertFalse(activity.isOKToSave);

        // The next tap starts a new route.
        tapEquator(activity, LON_90, LON_180);
        // After the reset, taps at 90° and 180° give one fresh leg, not a total carried over.
        assertEquals("10,007.5434", distanceText(activity));
    }

    @Test
    @Config(qualifiers = "de")
    public void aCommaDecimalLocaleStillGroupsOnlyTheWholePart() {
        DistanceCalculatorActivity activity = open(DistanceCalculatorActivity.class);
        tapEquator(activity, LON_0, LON_90, LON_180);
        assertEquals("20,015.0868", distanceText(activity));
        shadowOf(activity).clickMenuItem(R.id.undo);
        assertEquals("10,007.5434", distanceText(activity));
    }

    @Test
    public void saveStoresTheRouteBeforeEarlierOnesAndNamesAnEmptyNameUnnamed() {
        DistanceCalculatorActivity activity = open(DistanceCalculatorActivity.class);
        shadowOf(activity).clickMenuItem(R.id.saveAnItem);
        // With no route, save shows a Snackbar instead of the dialog.
        assertEquals("Nothing to Save.", snackbarText(activity));

        tapEquator(activity, LON_0, LON_90);
        save(activity, "Home");
        assertEquals("Saved.", snackbarText(activity));
        // Saving an empty name stores it as Unnamed.
        save(activity, "");

        // Each record is name, $, distance in km, $, then lat#lng# for each point, ending $^. The
        // 0° to 90° route gives 0.0#0.0#0.0#90.0#. The newer save is put first, so Unnamed comes
        // before Home.
        String record = "$" + activity.totalDistanceCalculatedInKm + "$0.0#0.0#0.0#90.0#$^";
        assertEquals("Unnamed" + record + "Home" + record,
                activity.getSharedPreferences("SHARED_PREF_GPS_DISTANCE", Context.MODE_PRIVATE)
                        .getString("SHARED_SAVED_ITEMS", null));
    }

    private void save(DistanceCalculatorActivity activity, String name) {
        shadowOf(activity).clickMenuItem(R.id.saveAnItem);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog previews the exact total in km before anything is stored.
        assertEquals(activity.totalDistanceCalculatedInKm + " Kilometres",
                ((TextView) dialog.findViewById(R.id.textViewDataToSave)).getText().toString());
        ((EditText) dialog.findViewById(R.id.editTextLocationName)).setText(name);
        // The layout's own save button stores the record; it is not an AlertDialog button.
        dialog.findViewById(R.id.buttonLocationSave).performClick();
    }

    @Test
    public void theFirstLocationFixMovesTheCameraAndLeavingStopsUpdates() {
        // The permission is granted before setup so the screen starts location updates straight
        // away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<DistanceCalculatorActivity> screen = Robolectric.buildActivity(DistanceCalculatorActivity.class).setup();
        idle();
        DistanceCalculatorActivity activity = screen.get();
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(MapScreens.fix(48.85, 2.35));
        idle();

        GoogleMap map = MapScreens.map(activity, R.id.mapDistanceCalculator);
        assertEquals(48.85, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(2.35, map.getCameraPosition().target.longitude, 1e-9);
        // The first fix centres the camera on 48.85°, 2.35° at zoom 7.
        assertEquals(7, map.getCameraPosition().zoom, 0);

        screen.pause().stop().destroy();
        // Tearing the screen down must leave no location listener registered.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void copyAndShareCarryAllFiveUnits() {
        DistanceCalculatorActivity activity = open(DistanceCalculatorActivity.class);
        tapEquator(activity, LON_0, LON_90);
        // The text has one line per unit from the same total: km and miles to four decimals,
        // metres, feet and yards to two, each ending in a newline.
        String text = "Distance in KM : 10007.5434\n"
                + "Distance in Meter : 10007543.40\n"
                + "Distance in Feet : 32833147.92\n"
                + "Distance in Yard : 10944382.37\n"
                + "Distance in Miles : 6218.3972\n";

        // Copy puts the five-line text on the clipboard and confirms with a Copied Snackbar.
        shadowOf(activity).clickMenuItem(R.id.copyDistance);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", snackbarText(activity));

        shadowOf(activity).clickMenuItem(R.id.shareDistance);
        // Share starts a chooser that wraps an ACTION_SEND intent carrying the same text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void satelliteViewTurnsLaterLinesLightBlue() {
        DistanceCalculatorActivity activity = open(DistanceCalculatorActivity.class);
        tapEquator(activity, LON_0, LON_90);

        shadowOf(activity).clickMenuItem(R.id.mapTypeDistance);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the map-type list selects satellite. The line drawn before stays black, and
        // the line added afterwards is light blue, 0xFF33CCFF.
        dialog.getListView().performItemClick(null, 1, 1);
        idle();
        tapEquator(activity, LON_180);

        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, MapScreens.map(activity, R.id.mapDistanceCalculator).getMapType());
        assertEquals(Color.BLACK, activity.arrayListPolyLines.get(0).getColor());
        assertEquals(0xFF33CCFF, activity.arrayListPolyLines.get(1).getColor());
    }
}
