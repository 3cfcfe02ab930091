/*
 * Lets the user tap points on a Google map to outline a shape and shows the enclosed area in a
 * chosen unit. Each tap feeds onMapClick, which draws a dashed segment from the previous point
 * and, from the third point on, redraws a filled polygon and calls calculateArea. calculateArea
 * stores the area in six units as formatted strings, and setCorrectAreaType shows the one picked
 * in the spinner through addCommaInNumber. The tap counter, the coordinate list and those strings
 * are shared with the menu actions that clear, copy or share the result. At startup a single
 * location update centres the camera, and onDestroy stops the updates.
 */
package com.galrira.gpsdistance;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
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
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Activity behind the area screen; it is its own map callback, so onMapReady runs once getMapAsync
 * has the map.
 */
public class AreaCalculatorActivity extends AppCompatActivity implements OnMapReadyCallback {

    /*
    Show map and calculate the area with poly marker
     */

    private GoogleMap mMap;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback locationCallback;
    /**
     * Written both by map taps and by the location callback, so they hold whichever came last;
     * setMapMarker reads them.
     */
    double lat, lon;
    /**
     * Start of the next segment: drawAndStylePolyLine draws from here to currentCoordinates, so it
     * must be updated only after each segment is drawn.
     */
    LatLng lastLatLongCoordinates,currentCoordinates;
    /**
     * Icon for the first tapped point; it is removed on the second tap, once a line marks that
     * point instead.
     */
    Marker myMarker;
    Polyline polyline;
    LinearLayout layoutAreaCalculator;
    /**
     * Every segment drawn, kept so the clear action can take them all off the map.
     */
    ArrayList<Polyline> arrayListPolyLines;
    /**
     * Polygon vertices in tap order, used both to draw the polygon and as the input to
     * SphericalUtil.computeArea.
     */
    ArrayList<LatLng> arrayListCoordinates;
    String[] permissionsRequired;
    /**
     * One-shot flag: only the first location result moves the camera.
     */
    boolean isLocationRequested = true;
    /**
     * Must equal one of spinnerAreaUnitItems exactly, because setCorrectAreaType matches it with
     * equals.
     */
    String areaTypeSelected = "SQR KM";
    TextView textViewArea;
    Spinner spinnerUnit;
    /**
     * Spinner labels; their text doubles as the keys that setCorrectAreaType tests.
     */
    String spinnerAreaUnitItems[] = {"SQR KM","SQR Meter","SQR Foot","SQR Mile","SQR Yard","Hectare"};
    /**
     * Segment stroke width passed to Polyline.setWidth, in screen pixels.
     */
    int LINE_WIDTH = 15;
    boolean isFirstPointSelected = false;
    /**
     * Taps since start or since the last clear; 1 places the marker, 2 draws the first segment, 3
     * and up also draw the polygon and compute the area.
     */
    int pointNumber = 0;
    /**
     * Last computed area in square metres; every unit string below is derived from it.
     */
    double totalAreaCalculatedMeter = 0;
    double areaCalculatedInKm = 0;
    /**
     * Current polygon, kept so it can be removed before a larger one is drawn and on clear.
     */
    Polygon polygon;
    /**
     * Formatted area per unit, rewritten together by calculateArea and read by setCorrectAreaType,
     * copyArea and shareArea.
     */
    String areaInKm = "0";
    String areaInMeter = "0";
    String areaInFeet = "0";
    String areaInYard = "0";
    String areaInMiles = "0";
    String areaInHectare = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_calculator);
        arrayListPolyLines = new ArrayList<Polyline>();
        arrayListCoordinates = new ArrayList<LatLng>();
        layoutAreaCalculator = findViewById(R.id.layoutAreaCalculator);
        textViewArea = findViewById(R.id.textViewArea);
        textViewArea.setText("Area");
        spinnerUnit = findViewById(R.id.spinnerAreaUnit);
        //Show map
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapAreaCalculator);
        // mMap stays null until onMapReady runs, so map taps and drawing only start after that
        // callback.
        mapFragment.getMapAsync(this);
        setTitle("Calculate Area");


        // With permission already granted this starts the updates now; otherwise it only asks for
        // permission and starts none.
        requestForLocation();

        //DropDown list of Area calculator
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerAreaUnitItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUnit.setAdapter(adapter);
        spinnerUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A unit change only redisplays the stored string for that unit; nothing is
                // recomputed.
                areaTypeSelected = parent.getItemAtPosition(position).toString();
                setCorrectAreaType();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        showSnackBarOnStart();

    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mMap = googleMap;

        // From Android M on, the my-location layer is enabled only if fine location is already
        // granted; on older versions it is switched off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(AreaCalculatorActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
            }

        } else {
            mMap.setMyLocationEnabled(false);
        }

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                // A null point is ignored before the counter moves, so the counter stays in step
                // with the coordinate list.
                if (latLng == null) return;

                // Incremented before the branch, so the first tap runs the pointNumber == 1 case.
                pointNumber++;

                lat = latLng.latitude;
                lon = latLng.longitude;
                Log.i("MORGAN", " Latitue and Longitude : " + lat+"   "+lon);

                currentCoordinates = new LatLng(lat, lon);

                // The first point only gets a marker and seeds the list and the segment start; one
                // point encloses no area.
                if(pointNumber == 1){
                    //Show marker for first location

                    MarkerOptions markerOptions = new MarkerOptions().position(currentCoordinates).title("");
                    BitmapDescriptor bitmapDescriptor = getMarkerBitmap(getApplicationContext(), R.drawable.ic_marker_first_24);
                    markerOptions.icon(bitmapDescriptor);
                    myMarker =  googleMap.addMarker(markerOptions);

                    lastLatLongCoordinates = currentCoordinates;
                    arrayListCoordinates.add(currentCoordinates);

                }else if(pointNumber == 2){
                    //Remove marker
                    if (myMarker!=null) myMarker.remove();

                    //Add Line between point 1 and point 2
                    drawAndStylePolyLine();

                    // The coordinate is added after the segment is drawn, because drawing reads
                    // the old lastLatLongCoordinates as its start.
                    arrayListCoordinates.add(currentCoordinates);
                    lastLatLongCoordinates = currentCoordinates;

                }else if(pointNumber > 2){

                    //Remove old polygon and draw new polygon
                if (polygon!=null) polygon.remove();
                // Removing the old polygon first keeps one polygon on the map; the new segment
                // goes from the previous point to this tap.
                drawAndStylePolyLine();

                    arrayListCoordinates.add(currentCoordinates);
                    lastLatLongCoordinates = currentCoordinates;
                    // The polygon closes itself back to the first point, so the closing edge needs
                    // no polyline; the area is computed from the same updated list.
                    drawAndStylePolygon();
                    calculateArea();
                }


            }

        });

    }


    public void calculateArea(){
        // computeArea treats the list as a closed polygon on the Earth's sphere and returns square
        // metres.
        double areaCalculated = SphericalUtil.computeArea(arrayListCoordinates);
        Log.i("MORGAN", " Area in Meter  = "+areaCalculated);
        totalAreaCalculatedMeter = areaCalculated;
        // Unit conversions: 2,500,000 m² gives 2.50000 km², 250.000 ha and about 0.96527 square
        // miles; feet and yards use 10.7639… and 1.19599… per square metre.
        areaCalculatedInKm = (areaCalculated / 1000000);
        // Locale.US keeps a dot as the decimal mark, which addCommaInNumber looks for when it
        // splits the number.
        areaInKm = String.format(Locale.US, "%.5f", areaCalculatedInKm);
        areaInMiles = String.format(Locale.US, "%.5f", (totalAreaCalculatedMeter/2589988.110336));
        areaInMeter = String.format(Locale.US, "%.3f", totalAreaCalculatedMeter);
        areaInFeet = String.format(Locale.US, "%.3f", (totalAreaCalculatedMeter * 10.76391050572717));
        areaInYard = String.format(Locale.US, "%.3f", (totalAreaCalculatedMeter * 1.1959900463010802));
        areaInHectare = String.format(Locale.US, "%.3f", (totalAreaCalculatedMeter / 10000));
        // Refreshes the label right away in the unit currently selected.
        setCorrectAreaType();
    }

    /**
     * Groups the integer digits in threes from the right and adds the fractional part back
     * unchanged. Example: "2500000.000" splits into "2500000" and ".000", then ",000" and ",500"
     * are prepended, and "2" finishes it as "2,500,000.000". Input without a dot gets no fraction.
     */
    String addCommaInNumber(String numberString){
        String numberWithComma = "";
        String firstPart="";
        String rem="";
        int dotIndex = numberString.indexOf('.');
        if(dotIndex != -1){
            firstPart = numberString.substring(0,dotIndex);
            rem = numberString.substring(dotIndex,numberString.length());
            numberString = firstPart;
        }

//        Split String into Chunks of 3
        int groupSize = 3;
        int length = numberString.length();
        int last = length - groupSize;
        while (length > groupSize) {
            numberWithComma = "," + numberString.substring(last,length) + numberWithComma;
            length -= groupSize;
            last -= groupSize;
        }
        numberWithComma = numberString.substring(0,length) + numberWithComma;

        //Add Remaining part of area with point  .342
        numberWithComma = numberWithComma + rem;
        return numberWithComma;
    }

    void setCorrectAreaType(){
        // Labels with no matching branch leave the text unchanged.
        if(areaTypeSelected.equals("SQR KM")){
            textViewArea.setText(addCommaInNumber(areaInKm));
        }else if(areaTypeSelected.equals("SQR Meter")){
            textViewArea.setText(addCommaInNumber(areaInMeter));
        }else if(areaTypeSelected.equals("SQR Foot")){
            textViewArea.setText(addCommaInNumber(areaInFeet));
        }else if(areaTypeSelected.equals("SQR Mile")){
            textViewArea.setText(addCommaInNumber(areaInMiles));
        }else if(areaTypeSelected.equals("SQR Yard")){
            textViewArea.setText(addCommaInNumber(areaInYard));
        }else if(areaTypeSelected.equals("Hectare")){
            textViewArea.setText(addCommaInNumber(areaInHectare));
        }
    }

    void requestForLocation() {
        // Request code 1 asks only for fine location; the method returns without starting updates,
        // so none run until it is called again with permission granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(AreaCalculatorActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsRequired = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            ActivityCompat.requestPermissions(AreaCalculatorActivity.this, permissionsRequired, 1);
            return;
        }
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(TimeUnit.SECONDS.toMillis(12)); //Adjust this interval
        locationRequest.setFastestInterval(TimeUnit.SECONDS.toMillis(10));
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // The callback is kept in a field so onDestroy can pass the same instance to
        // removeLocationUpdates; Looper.myLooper() delivers results on the thread that called
        // this, the main thread when called from onCreate.
        mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (!isLocationRequested) {
                    Log.i("MORGAN", "Location not requsted, Do not update");
                    return;
                }
                // Cleared before handling so only the first result moves the camera. Updates keep
                // arriving until onDestroy stops them, and are dropped.
                isLocationRequested = false;//Update only once
                if (locationResult != null) {
                    Log.i("MORGAN", "Location found");
                    lat = locationResult.getLastLocation().getLatitude();
                    lon = locationResult.getLastLocation().getLongitude();
                    LatLng coordinate = new LatLng(lat, lon);
                    // Jumps to the point, then animates to zoom level 9 there.
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(coordinate));
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(lat, lon)).zoom(9).build();
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        }, Looper.myLooper());
    }

    /**
     * Stops the location updates that requestForLocation started, so they end with the screen.
     */
    @Override
    protected void onDestroy() {
        // The client is null when permission was missing in onCreate, since requestForLocation
        // returned before creating it.
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    /**
     * Centres and zooms to 9 on whatever lat and lon hold, the last tap or the last location.
     */
    public void setMapMarker() {
        LatLng coordinate = new LatLng(lat, lon);
        mMap.moveCamera(CameraUpdateFactory.newLatLng(coordinate));
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(lat, lon)).zoom(9).build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }

    /**
     * Draws the chosen icon over the marker background into one transparent ARGB_8888 bitmap sized
     * to the background; both are drawn from the top-left corner, so a larger icon is cut off.
     */
    private BitmapDescriptor getMarkerBitmap(Context context, int resourceId) {
        Drawable drawableBack = ContextCompat.getDrawable(context, R.drawable.ic_markerback_24);
        drawableBack.setBounds(0, 0, drawableBack.getIntrinsicWidth(), drawableBack.getIntrinsicHeight());
        Drawable drawableIcon = ContextCompat.getDrawable(context, resourceId);
        drawableIcon.setBounds(0, 0, drawableIcon.getIntrinsicWidth(), drawableIcon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(drawableBack.getIntrinsicWidth(), drawableBack.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawableBack.draw(canvas);
        drawableIcon.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Same layering as getMarkerBitmap but on the small background, used as the round end caps of
     * each segment.
     */
    private BitmapDescriptor getCircle(Context context, int resourceId) {
        Drawable drawableBack = ContextCompat.getDrawable(context, R.drawable.ic_marker_15);
        drawableBack.setBounds(0, 0, drawableBack.getIntrinsicWidth(), drawableBack.getIntrinsicHeight());
        Drawable drawableIcon = ContextCompat.getDrawable(context, resourceId);
        drawableIcon.setBounds(0, 0, drawableIcon.getIntrinsicWidth(), drawableIcon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(drawableBack.getIntrinsicWidth(), drawableBack.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawableBack.draw(canvas);
        drawableIcon.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    void drawAndStylePolygon(){
        Dash dash = new Dash(20);
        List<PatternItem> patternItems = Arrays.asList(new Gap(20), dash);
        // Builds the polygon from every vertex so far, so each call shows the whole shape.
        polygon = mMap.addPolygon(new PolygonOptions().addAll(arrayListCoordinates));
        if(polygon == null) Log.i("MORGAN","Polygon is null");
        else Log.i("MORGAN","Polygon is Not null");
        polygon.setStrokePattern(patternItems);
        polygon.setStrokeWidth(14);
        polygon.setStrokeColor(0xff388E3C);
        // Stroke alpha 0xff is fully opaque; fill alpha 0x66 (102 of 255) is about 40% opaque, so
        // the map shows through.
        polygon.setFillColor(0x66FCCD83);
    }

    /**
     * Adds one segment from lastLatLongCoordinates to currentCoordinates and records it for
     * clearing; both fields must be set before calling.
     */
    void drawAndStylePolyLine(){
        polyline = mMap.addPolyline(new PolylineOptions()
                .clickable(true)
                .add(
                        lastLatLongCoordinates,
                        currentCoordinates));
        arrayListPolyLines.add(polyline);

        // Both ends get a circle cap, so each tapped point shows as a dot where segments meet.
        polyline.setStartCap(new CustomCap(getCircle(getApplicationContext(), R.drawable.ic_marker_15)));
        polyline.setEndCap(new CustomCap(getCircle(getApplicationContext(), R.drawable.ic_marker_15)));
        polyline.setWidth(LINE_WIDTH);


        // Set the color of the polyline to green.
        polyline.setColor(0xff388E3C);
        // Set the pattern of the polyline to dashed.
        Dash dash = new Dash(20);
        // The pattern starts with a 20-pixel gap followed by a 20-pixel dash, repeated along the
        // line.
        List<PatternItem> patternItems = Arrays.asList(new Gap(20), dash);
        polyline.setPattern(patternItems);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_area_calculator, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.mapTypeArea) {
            dialogSelectMapType();
            return true;
        }else if(id == R.id.clearArea){
            //Clear all areas and counter
            isFirstPointSelected = false;
            // Resetting the counter makes the next tap act as the first point again.
            pointNumber = 0;
            totalAreaCalculatedMeter = 0;
            // Shows "0.0", the text form of the zeroed double.
            textViewArea.setText((""+totalAreaCalculatedMeter));
            //Remove First Marker
            if(myMarker!=null) myMarker.remove();
            //Remove lines
            for(int i = 0; i < arrayListPolyLines.size(); i++){
                // Takes each segment off the map.
                arrayListPolyLines.get(i).remove();
            }
            //Remove Polygon
            if(polygon != null) polygon.remove();
            //Clear arrayList of coordinates and reset the area values
            arrayListCoordinates.clear();
            // Zeroed strings make copy and share report 0.0 until a new area is computed.
            areaInHectare = "0.0";
            areaInMiles = "0.0";
            areaInYard = "0.0";
            areaInFeet = "0.0";
            areaInMeter = "0.0";
            areaInKm = "0.0";
            return true;
        }else if(id == R.id.copyArea){
            copyArea();
            return true;
        }else if(id == R.id.shareArea){
            shareArea();
            return true;
        }else if(id == R.id.infoArea){
            showInfoDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    void copyArea(){
        // Puts the raw strings for all six units in one text, without thousands separators and
        // whatever unit the spinner shows.
        String areaString = "Area in KM Square : "+areaInKm+"\n";
        areaString = areaString + "Area in Meter Square : "+areaInMeter+"\n";
        areaString = areaString + "Area in Feet Square : "+areaInFeet+"\n";
        areaString = areaString + "Area in Yard Square : "+areaInYard+"\n";
        areaString = areaString + "Area in Miles Square : "+areaInMiles+"\n";
        areaString = areaString + "Area in Hectare : "+areaInHectare+"\n";
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("GPS Details",areaString);
        clipboard.setPrimaryClip(clip);
        showSnackBarWithMessage("Copied");
    }

    void shareArea(){
        // Same six-line text as copyArea, sent through a chooser so the user picks the receiving
        // app.
        String areaString = "Area in KM Square : "+areaInKm+"\n";
        areaString = areaString + "Area in Meter Square : "+areaInMeter+"\n";
        areaString = areaString + "Area in Feet Square : "+areaInFeet+"\n";
        areaString = areaString + "Area in Yard Square : "+areaInYard+"\n";
        areaString = areaString + "Area in Miles Square : "+areaInMiles+"\n";
        areaString = areaString + "Area in Hectare : "+areaInHectare+"\n";

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, areaString);
        sendIntent.setType("text/plain");
        Intent shareIntent = Intent.createChooser(sendIntent, "Share");
        startActivity(shareIntent);
    }



    void dialogSelectMapType(){
        final String mapTypes[] = {"Street View", "Satellite View", "Terrain View", "Hybrid"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Map type");
        builder.setItems(mapTypes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                // The positions follow the order of mapTypes, so the two must change together.
                switch (position){
                    case 0:
                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        break;
                    case 1:
                        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        break;
                    case 2:
                        mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        break;
                    case 3:
                        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        break;
                }
            }
        });
        builder.show();
    }

    void showInfoDialog(){
        new AlertDialog.Builder(this)
                .setMessage("The app shows the caluctaed area from selected gps coordinates.\n\nPlease expect an error margin of 2-3%.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }


    void showSnackBarOnStart(){
        // Create snackbar
        final Snackbar snack = Snackbar.make(layoutAreaCalculator, "Touch the MAP to select points to find Area.", 4000);

        // The view is recoloured before show so the bar appears in the app colour.
        View snackView = snack.getView();
        snackView.setBackgroundColor(ContextCompat.getColor(this, R.color.purple_700));

        // Set snackbar action
        snack.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss snackbar
                snack.dismiss();
            }
        });

        snack.show();
    }

    void showSnackBarWithMessage(String message){
        // Passing 2000 gives a two-second bar; there is no action, so it hides itself.
        Snackbar snack = Snackbar.make(layoutAreaCalculator, message, 2000);
        View snackView = snack.getView();
        snackView.setBackgroundColor(ContextCompat.getColor(this, R.color.purple_700));
        snack.show();
    }

}
