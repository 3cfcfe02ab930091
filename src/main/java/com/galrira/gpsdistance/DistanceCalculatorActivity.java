/*
 * Runs a map screen for measuring straight-line distance: after a first tap marks a start point,
 * each further tap draws a segment from the previous point and adds its great-circle length to a
 * running kilometre total. The total is re-formatted into five unit strings, and the spinner's
 * unit decides which one is shown. Undo pops the last segment and its distance from two stacks
 * that grow together, and clear resets all of this state. Save writes the total and tapped points
 * to SharedPreferences, and one location fix recentres the camera when fine-location permission is
 * already granted.
 */
package com.galrira.gpsdistance;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CustomCap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * Passed to getMapAsync as its own OnMapReadyCallback, so map taps and the location request are
 * only wired once onMapReady runs.
 */
public class DistanceCalculatorActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady, so anything calling into the map, such as the map-type dialog,
     * assumes the map has loaded.
     */
    private GoogleMap mMap;
    /**
     * Shared scratch coordinates written by both the tap handler and the location callback;
     * setMapMarker centres on whichever wrote last.
     */
    double lat;
    double lon;
    /**
     * One-shot flag: the location callback clears it on its first run, so later fixes are ignored
     * and never move the camera again.
     */
    boolean isLocationRequested = true;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback locationCallback;
    Spinner spinnerUnit;
    /**
     * Must equal one of spinnerUnitItems exactly, because setCorrectDistanceType picks the string
     * to show by comparing against these literals.
     */
    String distanceTypeSelected ="KM";

    String[] spinnerUnitItems={"KM","Meter", "Foot","Miles","Yards"};
    String[] spinnerMapTypeItems={"Street","Satellite", "Terrain"};

    String[] permissionsRequired;
    TextView textViewDistance;

    /**
     * Holds every segment drawn since the last full reset; clear walks this list, not the stack,
     * to take lines off the map.
     */
    ArrayList<Polyline> arrayListPolyLines;
    /**
     * One "lat#lon#" entry per tap, first point included, so it holds one more entry than there
     * are segments; undo relies on that to find the new last point.
     */
    ArrayList<String> arrayListLatAndLon;
    /**
     * Segments in draw order, popped by undo; kept in step with stackDistances, which receives one
     * distance per segment.
     */
    Stack<Polyline> stackPolylines;
    Stack<Double> stackDistances;

    LinearLayout layoutDistanceCalculator; // to show SnackBars
    int LINE_COLOR=Color.BLACK; //initial color
    /**
     * Applied to each new segment through setWidth, which takes screen pixels.
     */
    int LINE_WIDTH=15;
    boolean isFirstPointSelected = false;
    /**
     * Only the values 1 and 2 are tested; undo does not decrement it and only sets it back to 0
     * once every segment is gone.
     */
    int pointNumber = 0; // to decide first position
    /**
     * Sum of segment lengths in km; calculateDistance adds and updateDistance subtracts, and the
     * five display strings are derived from it.
     */
    double totalDistanceCalculatedInKm=0;

    /**
     * Pre-formatted totals without thousands separators; copy and share use them as is, while the
     * screen passes them through addCommaInNumber.
     */
    String distanceInKm = "0";
    String distanceInMeter ="0";
    String distanceInFeet ="0";
    String distanceInYard ="0";
    String distanceInMiles ="0";

    /**
     * Marker for the first tapped point; removed on the second tap and by clear.
     */
    Marker myMarker;
    /**
     * Start of the next segment; set from the tap on the first point and after each segment, and
     * restored from arrayListLatAndLon on undo.
     */
    LatLng lastLatLongCoordinates;
    LatLng currentCoordinates;

    // to save items
    SharedPreferences localSharedPreferences;
    SharedPreferences.Editor localSharedPrefEditor;
    /**
     * Becomes true once a segment exists and gates the save menu action; clear and a full undo set
     * it back to false.
     */
    boolean isOKToSave=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distance_calculator);

        // initialize variables
        arrayListPolyLines = new ArrayList<>();
        // These collections must exist before the map callback fires, because the tap listener and
        // the menu actions use them straight away.
        arrayListLatAndLon = new ArrayList<>();
        stackPolylines = new Stack<>();
        stackDistances = new Stack<>();
        // Private store that saveLocation reads from and prepends to under the key
        // SHARED_SAVED_ITEMS.
        localSharedPreferences=getSharedPreferences("SHARED_PREF_GPS_DISTANCE",Context.MODE_PRIVATE);
        localSharedPrefEditor=localSharedPreferences.edit();

        // binding---------
        layoutDistanceCalculator = findViewById(R.id.layoutDistanceCalculator);
        textViewDistance = findViewById(R.id.textViewDistance);
        textViewDistance.setText("Distance");
        spinnerUnit = findViewById(R.id.spinnerUnit);

        //to fetch Map on initiation
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapDistanceCalculator);

        // Asynchronous; onMapReady is called back later, so mMap is not available yet when
        // onCreate returns.
        mapFragment.getMapAsync(this);

        // unit selector
        ArrayAdapter spAdapter =  new ArrayAdapter(this,android.R.layout.simple_spinner_item,spinnerUnitItems);
        spAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        spinnerUnit.setAdapter( spAdapter );
        spinnerUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Takes the item's text, not its index, so the spinner labels and the strings
                // tested in setCorrectDistanceType have to match.
                distanceTypeSelected=adapterView.getItemAtPosition(i).toString();
                setCorrectDistanceType();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                //nothing
            }
        });

        //show a simple message as Snack bar
        showSnackBarOnStart();

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        Log.i("GPS_DISTANCE", "MAP Ready");
        // Add check for marshmallow permissions; before M the permission is granted at install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
            // The permission is only checked here, never requested, so without it there is no
            // location dot or camera move, though tapping to measure still works.
            mMap.setMyLocationEnabled(true);
            requestForLocation(); // UPDATE Current Location
        }

        // Every tap runs through this handler, which keeps marker, segments, coordinate list and
        // distance stacks consistent.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                if(point ==null){
                    return;
                }

                // Counted before any checks, so the very first tap after start, clear or full undo
                // is number 1.
                pointNumber++;

                lat = point.latitude;
                lon = point.longitude;

                Log.i("GPS_DISTANCE"," Latitue and Longitude : "+lat+"   "+lon);
                currentCoordinates = new LatLng(lat, lon);

                // Stored as "lat#lon#" so that concatenating entries gives a '#'-separated list;
                // for example 10.5 and 20.25 become "10.5#20.25#".
                String coordinates = lat + "#" + lon + "#";
                arrayListLatAndLon.add(coordinates); // to be Stored later if required

                // The first point only gets a marker and becomes the start of the next segment; no
                // distance exists yet.
                if(pointNumber==1){

                    MarkerOptions myMarkerOptions = new MarkerOptions()
                            .position(currentCoordinates)
                            .title("")
                            .icon(getMarkerBitmap(getApplicationContext(), R.drawable.ic_marker_first_24));

                    myMarker = googleMap.addMarker(myMarkerOptions);
                    isFirstPointSelected = true;
                    lastLatLongCoordinates=currentCoordinates;
                    return; // to add distance we need two points.
                }

                // The start marker is dropped once a real segment is drawn, because from here on
                // the segment caps mark the points.
                if(pointNumber==2){
                    if(myMarker!=null){
                        myMarker.remove();
                    }
                }

                //----ok to save items, as at least two points are selected
                isOKToSave =true;

                // Draws from the previous point to this tap; lastLatLongCoordinates must already
                // hold the previous point at this moment.
                Polyline polyline = mMap.addPolyline(new PolylineOptions()
                .clickable(true)
                .add(
                        lastLatLongCoordinates ,
                        currentCoordinates ));

                // add to array to use later
                arrayListPolyLines.add(polyline);
                // Pushed in the same order that calculateDistance pushes its distance, so one undo
                // pops a matching line and length.
                stackPolylines.push(polyline);

                // Both ends get the same small round cap, drawn by getCircle, so joined segments
                // show a dot at each tapped point.
                polyline.setStartCap(new CustomCap(getCircle(getApplicationContext(),R.drawable.ic_marker_15)));
                polyline.setEndCap(new CustomCap(getCircle(getApplicationContext(),R.drawable.ic_marker_15)));
                polyline.setWidth(LINE_WIDTH);
                // Uses the colour in force when the segment is drawn; changing map type later does
                // not recolour existing lines.
                polyline.setColor(LINE_COLOR);

                // Must run before lastLatLongCoordinates moves on, since it measures from the
                // previous point to currentCoordinates.
                calculateDistance();
                lastLatLongCoordinates=currentCoordinates; // set last coordinates to calculate next line to be added.
            }
        });

    }

    /**
     * Measures the segment from lastLatLongCoordinates to currentCoordinates, pushes its km length
     * for undo, adds it to the total and refreshes all five unit strings and the label.
     */
    public void calculateDistance() {

        double lon1 = Math.toRadians(lastLatLongCoordinates.longitude);
        double lon2 = Math.toRadians(currentCoordinates.longitude);
        double lat1 = Math.toRadians(lastLatLongCoordinates.latitude);
        double lat2 = Math.toRadians(currentCoordinates.latitude);

        // calculate Distance using Haversine Formula
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);

        // Central angle in radians; for example two points on the equator 1 degree of longitude
        // apart give a about 7.615e-5 and c about 0.017453.
        double c = 2 * Math.asin(Math.sqrt(a));

        // Scales the angle by a 6371 km Earth radius; the 1-degree equator example gives about
        // 111.19 km.
        double distanceLimitedinKm = c * 6371;

        // Kept in segment order so updateDistance can subtract exactly the length of the line undo
        // removes.
        stackDistances.push(distanceLimitedinKm); // to undo

        // Applying Correct formatiing.

        totalDistanceCalculatedInKm += distanceLimitedinKm;

        // Example: 2.5 km gives "2.5000" km, "1.5534" mi, "2500.00" m, "8202.10" ft and "2734.03"
        // yd. Locale.US keeps the '.' that addCommaInNumber looks for, whatever the device locale.
        distanceInKm = String.format(Locale.US, "%.4f",totalDistanceCalculatedInKm);
        distanceInMiles=String.format(Locale.US, "%.4f",totalDistanceCalculatedInKm*0.621371);

        distanceInMeter=String.format(Locale.US, "%.2f",totalDistanceCalculatedInKm*1000);
        // Factors are units per km: 1000 metres, about 3280.84 feet and about 1093.61 yards, and
        // 0.621371 miles above.
        distanceInFeet=String.format(Locale.US, "%.2f",totalDistanceCalculatedInKm*3280.83992346941);
        distanceInYard =String.format(Locale.US, "%.2f",totalDistanceCalculatedInKm*1093.61328125);

        // Set the Diatance in a TextView
        setCorrectDistanceType();
    }

    /**
     * Inserts a comma every three digits of the integer part and keeps any decimal part, for
     * example "12345.6789" gives "12,345.6789" and "999.00" stays "999.00".
     */
    String addCommaInNumber(String s) {
        int decimalLocation = s.indexOf('.');
        String decimalPart="";
        if(decimalLocation!=-1){
            decimalPart=s.substring(decimalLocation,s.length());
            s=s.substring(0,decimalLocation);
        }
        String finalString = "";
        int strLen = s.length();
        int startLoc = strLen - 3;
        int endLoc = strLen;

        // Walks three-digit groups from the right; for "1234567" it takes ",567", then ",234",
        // then stops when one digit is left.
        while (endLoc > 3) {
            finalString = ","+s.substring(startLoc, endLoc) + finalString;
            startLoc = startLoc - 3;
            endLoc = endLoc - 3;
        }
        // Prepends the leftmost group of one to three digits, giving "1,234,567" in that example.
        finalString = s.substring(0, endLoc) + finalString;
        return finalString+decimalPart;
    }

    /**
     * Shows the stored string for the selected unit with commas added; a selection matching none
     * of the literals leaves the label unchanged.
     */
    void setCorrectDistanceType() {

        if (distanceTypeSelected.equals("KM")) {
            textViewDistance.setText(addCommaInNumber(distanceInKm));
            return;
        }
        if (distanceTypeSelected.equals("Meter")) {
            textViewDistance.setText(addCommaInNumber(distanceInMeter));
            return;
        }
        if (distanceTypeSelected.equals("Foot")) {
            textViewDistance.setText(addCommaInNumber(distanceInFeet));
            return;
        }
        if (distanceTypeSelected.equals("Miles")) {
            textViewDistance.setText(addCommaInNumber(distanceInMiles));
            return;
        }
        if (distanceTypeSelected.equals("Yards")) {
            textViewDistance.setText(addCommaInNumber(distanceInYard));
            return;
        }
    }

    /**
     * Moves the camera once to the first location fix. Later updates keep arriving every 10 to 12
     * seconds until onDestroy stops them, but are ignored.
     */
    @SuppressLint("MissingPermission")
    void requestForLocation() {

        // Checked again here because permission can change, and the call below needs it, which is
        // why the lint warning is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        Log.i("GPS_DISTANCE", "Request for Location");

        // High-accuracy updates with a 12-second interval, never faster than every 10 seconds.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(12000);
        locationRequest.setFastestInterval(10000);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // The callback is kept in a field so onDestroy can pass the same instance to
        // removeLocationUpdates.
        mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback = new LocationCallback() {

                    @Override
                    public void onLocationResult(LocationResult locationResult) {

                        if (!isLocationRequested)  // Act on Location Update ONLY once.
                        {
                            Log.i("GPS_DISTANCE", "Location not requested, Do not update");
                            return;
                        }
                        // Cleared before the null check, so even an empty result uses up the one
                        // camera move.
                        isLocationRequested = false;

                        if (locationResult != null) {
                            Log.i("GPS_DISTANCE", "Location found");
                            lat = locationResult.getLastLocation().getLatitude();
                            lon = locationResult.getLastLocation().getLongitude();
                            LatLng customLatLong = new LatLng(lat, lon);
                            // Move the camera to the user;s location
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customLatLong));

                            // Zoom into user's location
                            CameraPosition cameraPosition = new CameraPosition.Builder().target( // Sets the center of the map
                                    new LatLng(lat, lon)).zoom(7)
                                    .build(); // Creates a CameraPosition from the builder
                            // Jumps to the location first, then animates a zoom to level 7 around
                            // the same point.
                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                        }
                    }
                },
                Looper.myLooper());
    }

    /**
     * Stops the location updates that requestForLocation started, so they end with the screen.
     */
    @Override
    protected void onDestroy() {
        // The client stays null when permission was missing, so there is nothing to stop.
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    /**
     * Centres and zooms to level 9 on the current lat and lon fields, which may hold a tapped
     * point or a location fix; it needs mMap to be set.
     */
    public void setMapMarker() {

        LatLng customLatLong = new LatLng(lat, lon);
        // Move the camera to the user;s location
        mMap.moveCamera(CameraUpdateFactory.newLatLng(customLatLong));

        // Zoom into user's location
        CameraPosition cameraPosition = new CameraPosition.Builder().target( // Sets the center of the map
                new LatLng(lat, lon)).zoom(9)
                .build(); // Creates a CameraPosition from the builder
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }

    /**
     * Draws the marker background and then the given drawable on top, into a bitmap sized to the
     * background; the drawable is drawn from the top-left at its own size.
     */
    private BitmapDescriptor getMarkerBitmap(Context context, int resource) {

        Drawable background = ContextCompat.getDrawable(context, R.drawable.ic_markerback_24);
        background.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
        Drawable vectorDrawable = ContextCompat.getDrawable(context, resource);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());

        // ARGB_8888 keeps an alpha channel, so the transparent parts of the drawables stay
        // see-through on the map.
        Bitmap bitmap = Bitmap.createBitmap(background.getIntrinsicWidth(), background.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        background.draw(canvas);
        vectorDrawable.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Same layering as getMarkerBitmap but with ic_marker_15 as the background, and it returns the
     * cap image used at both ends of each segment.
     */
    private BitmapDescriptor getCircle(Context context, int resource) {

        Drawable background = ContextCompat.getDrawable(context, R.drawable.ic_marker_15);
        background.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
        Drawable vectorDrawable = ContextCompat.getDrawable(context, resource);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());

        Bitmap bitmap = Bitmap.createBitmap(background.getIntrinsicWidth(), background.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        background.draw(canvas);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);

    }

    // used for undo only Update distance ==remove last Line
    public void updateDistance() {

        // Nothing to undo when the stack is empty; popping an empty Stack would throw
        // EmptyStackException.
        if(stackDistances.empty()) { // to avoid exception for multiple undo if called
            return;
        }

        // Subtracts the last segment's length and re-formats all five strings the same way
        // calculateDistance does, so the label matches the remaining segments.
        double lastDistance=stackDistances.pop();

        totalDistanceCalculatedInKm -= lastDistance;
        distanceInKm = String.format(Locale.US, "%.4f",totalDistanceCalculatedInKm);
        distanceInMiles=String.format(Locale.US, "%.4f",totalDistanceCalculatedInKm*0.621371);

        distanceInMeter=String.format(Locale.US, "%.2f",totalDistanceCalculatedInKm*1000);
        distanceInFeet=String.format(Locale.US, "%.2f",totalDistanceCalculatedInKm*3280.83992346941);
        distanceInYard =String.format(Locale.US, "%.2f",totalDistanceCalculatedInKm*1093.61328125);

        // Set the Diatance in a TextView

        setCorrectDistanceType();

    }

    /**
     * Returning true makes the inflated menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_distance_calculator, menu);
        return true;
    }

    /**
     * Each handled id returns true to mark the event consumed; any other id goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){

            // Opens the saved-items screen; this screen stays on the back stack with its
            // measurement intact.
            case R.id.savedPlaces:
                Intent intent =new Intent(DistanceCalculatorActivity.this,SavedLocationActivity.class);
                startActivity(intent);
                return true;

            case R.id.undo:
                // remove previous place

                if(stackPolylines.empty()){
                    // do nothing
                    return true; // as we have already consumed the event
                }

                // Removes the newest segment from the map; it stays in arrayListPolyLines until a
                // full reset clears that list.
                Polyline lastPolyline = stackPolylines.pop();
                lastPolyline.remove();
                // Drops the last tapped point; the list had one more entry than segments, so at
                // least one entry remains for the read below.
                arrayListLatAndLon.remove(arrayListLatAndLon.size()-1);

                 // The new last entry is the end of the remaining path and becomes the start point
                 // for the next tap.
                 String lastLatLongString=arrayListLatAndLon.get(arrayListLatAndLon.size()-1);

                // Splits "lat#lon#" on '#'; the trailing separator yields no empty token, so
                // exactly two numbers are read.
                StringTokenizer stringTokenizer = new StringTokenizer(lastLatLongString,"#");
                double latValue= Double.parseDouble(stringTokenizer.nextToken());
                double lonValue= Double.parseDouble(stringTokenizer.nextToken());

                lastLatLongCoordinates=new LatLng(latValue,lonValue);

                // Pops the distance that matches the segment just removed and refreshes the label.
                updateDistance();

                // Once no segment is left, everything goes back to the initial state, so the next
                // tap is again treated as a first point.
                if(stackPolylines.empty()){ // reset initial vareibles
                    isFirstPointSelected=false;
                    pointNumber=0;
                    totalDistanceCalculatedInKm=0;
                    isOKToSave =false; // Hide Save Item
                    textViewDistance.setText(" 0 ");
                    stackPolylines.clear();
                    stackDistances.clear();
                    arrayListLatAndLon.clear();
                    arrayListPolyLines.clear();
                }
                return true;

            // Resets the measurement completely, removing the start marker and every drawn segment
            // from the map.
            case R.id.clearDistance:

                isFirstPointSelected=false;
                isOKToSave =false; // Hide Save Item
                pointNumber=0;
                totalDistanceCalculatedInKm=0;
                textViewDistance.setText(" 0 ");
                stackPolylines.clear();
                stackDistances.clear();

                if(myMarker!=null){
                    myMarker.remove();
                }

                // Remove all
                for (int i = 0; i < arrayListPolyLines.size(); i++) {
                    // Walks the list rather than the stack so that every segment drawn since the
                    // last reset is taken off the map.
                    arrayListPolyLines.get(i).remove();
                }

                // Reset to "0" so copy and share report zero until new segments are drawn.
                distanceInKm = "0";
                distanceInMeter ="0";
                distanceInFeet ="0";
                distanceInYard ="0";
                distanceInMiles ="0";

                arrayListLatAndLon.clear(); // remove latlong array lists
                arrayListPolyLines.clear(); // remove polyline , so there won't be any trail
                return true;

            case R.id.shareDistance:
                shareDistance();
                return true;

            case R.id.copyDistance:
                copyDistance();
                return true;

            case R.id.mapTypeDistance:
                dialogSelectMapType();
                return true;

            case R.id.infoDistance:
                // show information inside a new dialog,
                showInfoDialog();
                return true;

            // Saving needs at least one segment; otherwise only a short message is shown.
            case R.id.saveAnItem:
               if(isOKToSave){
                   saveLocation();
               }else {
                   showSnackBarWithMessage("Nothing to Save.");
               }
                return true;

        }

        // Lets unhandled menu items such as the home button get default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a dialog with the current total in km; Save prepends a record to the saved string, and
     * Cancel only closes the dialog.
     */
    void saveLocation(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The content view is passed only so the inflated layout gets proper layout parameters; it
        // is not attached, because attachToRoot is false.
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //inflate the custom alert dialog xml
        View dialogView = LayoutInflater.from(DistanceCalculatorActivity.this).inflate(R.layout.dialog_save_location, viewGroup, false);

        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();

        // bind
        TextView textViewDataToSave=dialogView.findViewById(R.id.textViewDataToSave);
        EditText editTextLocationName=dialogView.findViewById(R.id.editTextLocationName);
        Button buttonLocationSave=dialogView.findViewById(R.id.buttonLocationSave);
        Button buttonLocationCacnel=dialogView.findViewById(R.id.buttonLocationCacnel);

        // Read once when the dialog opens; the new record is put in front of this value when Save
        // is pressed.
        final String locationSaved = localSharedPreferences.getString("SHARED_SAVED_ITEMS","");

        // Shows the raw double, not the formatted strings, followed by the unit word.
        textViewDataToSave.setText(totalDistanceCalculatedInKm+" Kilometres");

        alertDialog.show();

        buttonLocationCacnel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(alertDialog.isShowing()){
                    alertDialog.dismiss();
                }
            }
        });

        buttonLocationSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name is stored as "Unnamed".
                String nameToSave= editTextLocationName.getText().toString();
                    if(nameToSave.equals("")){
                        nameToSave="Unnamed";
                    }
                    String mapPoints = "";
                // Concatenating the "lat#lon#" entries gives one '#'-separated list of all tapped
                // points, the first one included.
                for(int i=0;i<arrayListLatAndLon.size();i++){
                    mapPoints +=arrayListLatAndLon.get(i);
                }
                // Record layout is name, total km and points separated by '$', ending in "$^"; for
                // example "Trip$2.5$1.0#2.0#3.0#4.0#$^" followed by older records, so the newest
                // comes first.
                String savedLoc = nameToSave + "$" + totalDistanceCalculatedInKm + "$" + mapPoints + "$^" + locationSaved;

                localSharedPrefEditor.putString("SHARED_SAVED_ITEMS",savedLoc);
                // commit writes to storage before returning, so the store holds the new record
                // before the message shows.
                localSharedPrefEditor.commit();

                showSnackBarWithMessage("Saved.");
                alertDialog.cancel();
            }
        });

    }

    /**
     * Puts all five unit totals on the clipboard as plain text labelled "Distance", one line per
     * unit, without thousands separators.
     */
    void copyDistance(){

        String copyText="";
        copyText+="Distance in KM : "+distanceInKm + "\n";
        copyText+="Distance in Meter : "+distanceInMeter + "\n";
        copyText+="Distance in Feet : "+distanceInFeet + "\n";
        copyText+="Distance in Yard : "+distanceInYard + "\n";
        copyText+="Distance in Miles : "+distanceInMiles + "\n";

        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText("Distance",copyText);
        clipboard.setPrimaryClip(clip);
        showSnackBarWithMessage("Copied");
    }

    /**
     * Sends the same five-line text as copyDistance through an ACTION_SEND chooser.
     */
    void shareDistance(){

        String shareText="";
        shareText+="Distance in KM : "+distanceInKm + "\n";
        shareText+="Distance in Meter : "+distanceInMeter + "\n";
        shareText+="Distance in Feet : "+distanceInFeet + "\n";
        shareText+="Distance in Yard : "+distanceInYard + "\n";
        shareText+="Distance in Miles : "+distanceInMiles + "\n";

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.setType("text/plain");

        // The chooser lets the user pick the receiving app each time.
        Intent shareIntent = Intent.createChooser(sendIntent, "Share");
        startActivity(shareIntent);
    }

    /**
     * Switches the map type and picks the colour for later segments, black on street and terrain
     * maps and opaque 0xFF33CCFF on satellite and hybrid.
     */
    void dialogSelectMapType(){
        final String[] items = {"Street View","Satellite View","Terrain View","Hybrid"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Select Map type");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The index follows the order of items: 0 street, 1 satellite, 2 terrain, 3
                // hybrid.
                switch (i) {

                    case 0:
                        // street
                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        LINE_COLOR= Color.BLACK;
                        break;

                    case 1:
                        // satellite
                        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        LINE_COLOR= 0xFF33CCFF;
                        break;

                    case 2:
                        // terrain
                        mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        LINE_COLOR= Color.BLACK;
                        break;

                    case 3:
                        // Hybrid
                        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        LINE_COLOR= 0xFF33CCFF;
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Shows a short usage note; the OK listener does nothing, and the button's default behaviour
     * closes the dialog.
     */
    void showInfoDialog(){
        new androidx.appcompat.app.AlertDialog.Builder(DistanceCalculatorActivity.this)
                .setMessage("The app shows direct air distance between the selected places.\n\nTo measure distance, select two or more points" +
                        " on MAP.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    //show a simple message as Snack bar
    void showSnackBarOnStart() {

        // show message on app start
        Snackbar snackbar = Snackbar
                .make(layoutDistanceCalculator, "Touch the MAP to select points to find Area.", 4000);

        // Changing the background
        snackbar.getView().setBackgroundColor(ContextCompat.getColor( this, R.color.purple_700));

        // OK BUTTON
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OK action closes the 4000 ms start-up hint before it times out.
                snackbar.dismiss();
            }
        });

        // Show
        snackbar.show();
    }

    /**
     * Shows a 2000 ms message on the calculator layout with the same background colour as the
     * start-up hint.
     */
    void showSnackBarWithMessage(String s) {

        Snackbar snackbar = Snackbar
                .make(layoutDistanceCalculator, s, 2000);

        // Changing the background
        snackbar.getView().setBackgroundColor(ContextCompat.getColor( this, R.color.purple_700));

        // Show
        snackbar.show();
    }
}
