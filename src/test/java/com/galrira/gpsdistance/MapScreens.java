package com.galrira.gpsdistance;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.Robolectric;

/** Taps on a screen's map surface and reads what the screens show. */
final class MapScreens {

    private MapScreens() {
    }

    /** Starts an activity as the launcher would and lets its map come up. */
    static <T extends FragmentActivity> T open(Class<T> activityClass) {
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the map at a fraction of its width and height, as a finger lifted there would. */
    static void tap(FragmentActivity activity, int mapId, double fractionX, double fractionY) {
        View surface = fragment(activity, mapId).getView();
        float x = (float) (surface.getWidth() * fractionX);
        float y = (float) (surface.getHeight() * fractionY);
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    static GoogleMap map(FragmentActivity activity, int mapId) {
        GoogleMap[] map = new GoogleMap[1];
        fragment(activity, mapId).getMapAsync(googleMap -> map[0] = googleMap);
        idle();
        return map[0];
    }

    private static SupportMapFragment fragment(FragmentActivity activity, int mapId) {
        return (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(mapId);
    }

    /** A GPS fix at the given point, stamped now. */
    static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** The text of the Snackbar on show, or null. */
    static String snackbarText(FragmentActivity activity) {
        idle();
        TextView text = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
