/*
 * Loads hand-built records into the preferences the distance screen writes, opens the saved-routes
 * list and drives each row's popup menu. Records are concatenated as name, $, distance in km, $,
 * lat#lng# pairs and $^, newest first. Tests check the map screen's title, formatted distance and
 * camera. They also check what delete leaves in SHARED_SAVED_ITEMS, and the empty text and prompts
 * of delete all.
 */
package com.galrira.gpsdistance;

import static com.galrira.gpsdistance.MapScreens.idle;
import static com.galrira.gpsdistance.MapScreens.snackbarText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedLocationActivityTest {

    // Records as the Distance screen saves them, newest first.
    static final String TRIP = "Trip$10007.543398010286$0.0#0.0#0.0#90.0#$^";
    /**
     * The points are 1°, 1° and 1°, 2° with a stored distance of 1.5 km; the list shows the stored
     * distance, not one worked out from the points.
     */
    static final String WALK = "Walk$1.5$1.0#1.0#1.0#2.0#$^";

    private SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREF_GPS_DISTANCE", Context.MODE_PRIVATE);
    }

    private SavedLocationActivity openWith(String saved) {
        // commit writes the string at once, before the activity opens and reads it.
        preferences().edit().putString("SHARED_SAVED_ITEMS", saved).commit();
        return MapScreens.open(SavedLocationActivity.class);
    }

    /** Taps a route in the list and picks an entry of its popup menu. */
    private void pick(SavedLocationActivity activity, int position, int menuItemId) {
        ListView list = activity.findViewById(R.id.listViewSavedLocations);
        // Clicking the row opens its popup menu. The chosen item is then fed straight to that
        // popup's listener.
        list.performItemClick(list.getChildAt(position), position, position);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(menuItemId));
    }

    @Test
    public void showInMapOpensTheRouteWithItsDistanceAndCamera() {
        SavedLocationActivity activity = openWith(TRIP + WALK);
        ListView list = activity.findViewById(R.id.listViewSavedLocations);
        assertEquals(2, list.getCount());
        assertEquals("Trip", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());

        SavedItemsMapActivity map = showInMap(activity, 0);
        assertEquals("Trip", map.getTitle().toString());
        // The stored 10007.543398010286 km is shown rounded to four decimals with comma grouping.
        assertEquals("10,007.5434", ((TextView) map.findViewById(R.id.textViewDistance)).getText().toString());

        GoogleMap googleMap = MapScreens.map(map, R.id.mapDistanceCalculator);
        assertEquals(0, googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(45, googleMap.getCameraPosition().target.longitude, 1e-9);
        // The points 0°, 0° and 0°, 90° give a camera centre at longitude 45, at zoom 1.
        assertEquals(1.0f, googleMap.getCameraPosition().zoom, 0);
    }

    private SavedItemsMapActivity showInMap(SavedLocationActivity activity, int position) {
        pick(activity, position, R.id.showInMapSavedLocation);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SavedItemsMapActivity map = Robolectric.buildActivity(SavedItemsMapActivity.class, intent).setup().get();
        idle();
        return map;
    }

    @Test
    @Config(qualifiers = "de")
    public void aCommaDecimalLocaleStillGroupsOnlyTheWholePart() {
        SavedItemsMapActivity map = showInMap(openWith(TRIP), 0);
        assertEquals("10,007.5434", ((TextView) map.findViewById(R.id.textViewDistance)).getText().toString());
    }

    @Test
    public void aOnePointRouteCentresOnThatPoint() {
        // A one-point route has no extent, so the camera centres on that point.
        GoogleMap googleMap = MapScreens.map(showInMap(openWith("Spot$0.0$10.0#20.0#$^"), 0), R.id.mapDistanceCalculator);
        assertEquals(10, googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(20, googleMap.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void deleteRemovesJustThatRoute() {
        SavedLocationActivity activity = openWith(TRIP + WALK);
        pick(activity, 1, R.id.deleteSavedLocation);

        // Deleting row 1 (Walk) leaves only the Trip record stored and one row in the list.
        assertEquals(TRIP, preferences().getString("SHARED_SAVED_ITEMS", null));
        assertEquals(1, ((ListView) activity.findViewById(R.id.listViewSavedLocations)).getCount());
        assertEquals("Item deleted.", snackbarText(activity));

        // A record equal to the deleted one, or ending with its text, stays.
        activity = openWith(WALK + "Long" + WALK + WALK);
        // Row 2 is the last of the three Walk records, so only that one is removed.
        pick(activity, 2, R.id.deleteSavedLocation);
        assertEquals(WALK + "Long" + WALK, preferences().getString("SHARED_SAVED_ITEMS", null));
    }

    @Test
    public void deleteAllAsksFirstAndLeavesTheEmptyText() {
        SavedLocationActivity empty = openWith("");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textViewLocationsEmpty).getVisibility());
        shadowOf(empty).clickMenuItem(R.id.deleteAllItems);
        // With nothing stored, delete all shows a Toast instead of a confirmation dialog.
        assertEquals("No Location to Delete.", ShadowToast.getTextOfLatestToast());

        SavedLocationActivity activity = openWith(TRIP);
        shadowOf(activity).clickMenuItem(R.id.deleteAllItems);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button confirms. The stored string becomes empty, the list is hidden and
        // the empty text is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("", preferences().getString("SHARED_SAVED_ITEMS", null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewLocationsEmpty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.listViewSavedLocations).getVisibility());
    }
}
