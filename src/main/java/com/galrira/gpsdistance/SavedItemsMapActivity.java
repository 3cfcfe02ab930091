/*
 * Displays a saved route on a Google map and shows its total distance in a unit the user picks.
 * onCreate reads the name, the distance in km and a '#'-separated coordinate list from the
 * launching Intent. It converts the distance into five unit strings and wires a spinner that picks
 * which one the text view shows. Once the map is ready, drawLinesOnMap draws one segment for each
 * pair of neighboring points and centers the camera, using the km total that calculateDistance
 * already stored. The options menu switches the map type and copies or shares all five unit
 * strings.
 */
package com.galrira.gpsdistance;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

public class SavedItemsMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mMap;

    LinearLayout layoutDistanceCalculator;
    LatLng currentCoordinates,lastLatLongCoordinates;

    ArrayList<Polyline> arrayListPolyLines;
    ArrayList<String> arrayListLatAndLon;

    double lat,lon;
    String latLonSTR, locationName ;
    String distanceTypeSelected = "KM"; // String used to display selected distance unit type.
    String[] spinnerUnitItems = {"KM","Meter","Foot","Miles","Yards"};
    String[] spinnerMapTypeItems = {"Street","Satellite","Terrain"};

    TextView textViewDistance ;
    Spinner  spinnerUnit;

    /**
     * LINE_COLOR is read only while drawLinesOnMap runs, so changing it in the map type dialog
     * does not recolor segments already drawn.
     */
    int LINE_COLOR = Color.BLACK , LINE_WIDTH = 15;
    int pointNumber = 0;

    /**
     * Parsed from the DISTANCE_KM extra in calculateDistance; drawLinesOnMap uses it to pick the
     * zoom level.
     */
    double totalDistanceCalculatedInKm = 0;
    Marker myMarker;
    String distanceInKm = "0" , distanceInMeter = "0" , distanceInFeet = "0", distanceInYard = "0", distanceInMiles = "0";

    boolean isOKToSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distance_calculator);

        arrayListPolyLines = new ArrayList<>();
        arrayListLatAndLon = new ArrayList<>();
        // The extras are not checked here: a missing DISTANCE_KM or LAT_LON_STRING makes
        // calculateDistance or drawLinesOnMap throw when it parses them.
        locationName = getIntent().getStringExtra("LOCATION_NAME");
        distanceInKm = getIntent().getStringExtra("DISTANCE_KM"); // saved distance in KM
        latLonSTR = getIntent().getStringExtra("LAT_LON_STRING");  // '#'-separated latitude / longitude values
        setTitle(locationName);

        layoutDistanceCalculator = findViewById(R.id.layoutDistanceCalculator);
        textViewDistance = findViewById(R.id.textViewDistance);
        textViewDistance.setText("Distance");
        spinnerUnit = findViewById(R.id.spinnerUnit);

        SupportMapFragment supportMapFragment =(SupportMapFragment)getSupportFragmentManager(). findFragmentById(R.id.mapDistanceCalculator);
        // The map arrives later through onMapReady, so drawing waits until then, while the
        // distance text is filled in right away below.
        supportMapFragment.getMapAsync(this);

        ArrayAdapter<String> spinnerUnitAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,spinnerUnitItems);
        spinnerUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUnit.setAdapter(spinnerUnitAdapter);

        spinnerUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen label must equal one of the strings tested in setCorrectDistanceType,
                // which is why the spinner is fed from spinnerUnitItems.
                distanceTypeSelected = adapterView.getItemAtPosition(i).toString();
                setCorrectDistanceType();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Must run after textViewDistance is found, since it ends by writing the formatted
        // distance into it. It runs in onCreate, ahead of the map callback, so
        // totalDistanceCalculatedInKm is set when drawLinesOnMap picks a zoom.
        calculateDistance();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        Log.i("DEVELOPER","MAP Ready");
        drawLinesOnMap();
    }
    /**
     * Reads latLonSTR as alternating latitude and longitude tokens. It needs at least one full
     * pair, and an odd token count makes nextToken throw. Each neighboring pair of points becomes
     * its own two-point polyline with a marker cap at both ends, so a route of n points gives n -
     * 1 segments and a single point gives none.
     */
    public void drawLinesOnMap(){

        StringTokenizer stringTokenizer = new StringTokenizer(latLonSTR,"#");
        double beginLat = 0,beginLon = 0,endLat = 0, endLon = 0;
        beginLat = Double.parseDouble(stringTokenizer.nextToken());
        beginLon = Double.parseDouble(stringTokenizer.nextToken());
        // A one-point route ends where it begins.
        endLat = beginLat;
        endLon = beginLon;

        lastLatLongCoordinates = new LatLng(beginLat,beginLon);

        while (stringTokenizer.hasMoreTokens())
        {
            endLat = Double.parseDouble(stringTokenizer.nextToken());
            endLon = Double.parseDouble(stringTokenizer.nextToken());

            currentCoordinates = new LatLng(endLat,endLon);

            Polyline polyline =   mMap.addPolyline(new PolylineOptions()
                    .clickable(true)
                    .add(lastLatLongCoordinates, currentCoordinates)
            );
            polyline.setStartCap(new CustomCap(getCircle(getApplicationContext(), R.drawable.ic_marker_15)));
            polyline.setEndCap(new CustomCap(getCircle(getApplicationContext(), R.drawable.ic_marker_15)));
            polyline.setWidth(LINE_WIDTH);
            polyline.setColor(LINE_COLOR);
            // The next segment starts where this one ended.
            lastLatLongCoordinates = currentCoordinates;
        }

//        Note Relation with zoom level is not linear
        float zoomLevel;
        // The thresholds test km from largest down, so the first match wins. For example, 750 km
        // fails the 10000 to 1000 tests and gets zoom 4.3, while anything up to 100 km gets 6.0.
        if(totalDistanceCalculatedInKm > 10000)
            zoomLevel = 1.0F;
        else if(totalDistanceCalculatedInKm > 5000)
            zoomLevel = 2.0F;
        else if(totalDistanceCalculatedInKm > 2000)
            zoomLevel = 2.7F;
        else if(totalDistanceCalculatedInKm > 1000)
            zoomLevel = 3.5F;
        else if(totalDistanceCalculatedInKm > 500)
            zoomLevel = 4.3F;
        else if(totalDistanceCalculatedInKm > 100)
            zoomLevel = 5.0F;
        else
            zoomLevel = 6.0F;

        // The camera centers on the average of the first and last points, not on every point. For
        // example, a route from (10, 20) to (12, 26) centers on (11, 23).
        LatLng latLngStart = new LatLng((beginLat+endLat)/2, (beginLon+endLon)/2);
        // The camera jumps to the center first, then animates to the same target with the chosen
        // zoom.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLngStart));
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLngStart).zoom(zoomLevel).build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Converts the stored km total once into every unit. For example, 2.5 km gives "2.5000" km,
     * "1.5534" mi, "2500.00" m, "8202.10" ft and "2734.03" yd, with a '.' in any device locale.
     */
    public void calculateDistance(){
        // distanceInKm still holds the raw extra here. The next line replaces it with the
        // four-decimal form that is shown and copied later.
        totalDistanceCalculatedInKm = Double.parseDouble(distanceInKm);
        // set Proper Distance
        distanceInKm    = String.format(Locale.US, "%.4f",totalDistanceCalculatedInKm);
        distanceInMiles = String.format(Locale.US, "%.4f",(totalDistanceCalculatedInKm*0.621371));
        distanceInMeter = String.format(Locale.US, "%.2f",(totalDistanceCalculatedInKm*1000.0));
        distanceInFeet  = String.format(Locale.US, "%.2f",(totalDistanceCalculatedInKm*3280.83992346941));
        distanceInYard  = String.format(Locale.US, "%.2f",(totalDistanceCalculatedInKm*1093.61328125));

        setCorrectDistanceType();
    }

    /**
     * Groups the digits before the decimal point in threes from the right and keeps the decimal
     * part as is. For "2734.03" the integer part "2734" has length 4, so one pass turns "734" into
     * ",734" and leaves length 1, and the result is "2" + ",734" + ".03" = "2,734.03". Integer
     * parts of three digits or fewer come back unchanged.
     */
    String addCommaInNumber(String distanceValue)
    {
        String beforeDecimal = "";
        String afterDecimal  = "";

        int lengthBeforeDecimal = 0;
        int decimalIndex = distanceValue.indexOf('.');

        if(decimalIndex != -1){ // decimal exist
            beforeDecimal = distanceValue.substring(0,decimalIndex);
            afterDecimal  = distanceValue.substring(decimalIndex,distanceValue.length());
        }
        else{
            beforeDecimal = distanceValue;
        }

        lengthBeforeDecimal = beforeDecimal.length();

        String newDistanceValWithcomma = "";
        int startingIndex = lengthBeforeDecimal - 3;

        while (lengthBeforeDecimal > 3)
        {
            // Slicing distanceValue rather than beforeDecimal works because both share the same
            // indices up to the decimal point.
            String str1 = distanceValue.substring(startingIndex,lengthBeforeDecimal);
            newDistanceValWithcomma = "," + str1 + newDistanceValWithcomma;
            startingIndex = startingIndex - 3;
            lengthBeforeDecimal = lengthBeforeDecimal - 3;
        }
        newDistanceValWithcomma = distanceValue.substring(0,lengthBeforeDecimal) + newDistanceValWithcomma + afterDecimal;
        return newDistanceValWithcomma;
    }

    void setCorrectDistanceType(){
        // Labels are matched exactly against the spinner strings; a label with no match leaves the
        // text view as it was.
        if(distanceTypeSelected.equals("KM"))
                textViewDistance.setText(addCommaInNumber(distanceInKm));
        else if(distanceTypeSelected.equals("Meter"))
                textViewDistance.setText(addCommaInNumber(distanceInMeter));
        else if(distanceTypeSelected.equals("Foot"))
                textViewDistance.setText(addCommaInNumber(distanceInFeet));
        else if(distanceTypeSelected.equals("Miles"))
                textViewDistance.setText(addCommaInNumber(distanceInMiles));
        else if(distanceTypeSelected.equals("Yards"))
                textViewDistance.setText(addCommaInNumber(distanceInYard));
    }

    /**
     * Builds a cap bitmap sized to the background drawable, draws the background, then draws the
     * drawable given by resourceId on top at the same origin. The background is always
     * ic_marker_15, and both callers pass that same id, so the icon is drawn twice in place.
     */
    private BitmapDescriptor getCircle(Context context, int resourceId) {

        Drawable background = ContextCompat.getDrawable(context, R.drawable.ic_marker_15);
        background.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
        Drawable vectorDrawable = ContextCompat.getDrawable(context, resourceId);

        int diff = 0;
        vectorDrawable.setBounds(0 + diff, 0 + diff, vectorDrawable.getIntrinsicWidth() + diff, vectorDrawable.getIntrinsicHeight() + diff);

        // ARGB_8888 has an alpha channel, so the area around the icon stays transparent instead of
        // forming a filled square.
        Bitmap bitmap = Bitmap.createBitmap(background.getIntrinsicWidth(), background.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        background.draw(canvas);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_saved_locatiom_map_activity,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemID = item.getItemId();
        // Each handled item returns true; any other item goes to the superclass.
        if(itemID == R.id.mapTypeSavedDistance){
            dialogSelectMapType();
            return true;
        }
        else if(itemID == R.id.copySavedDistance){

            copyDistance();  // Copy Distance Value
            return true;
        }
        else if(itemID == R.id.shareSavedDistance){

            shareDistance(); // Share Distance Value.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void copyDistance(){
        String distanceStr = "";
        // Copy and share send the formatted strings without the commas that addCommaInNumber adds
        // for display.
        distanceStr = "Distance in KM : " + distanceInKm + "\n";
        distanceStr += "Distance in Meter : " + distanceInMeter + "\n";
        distanceStr += "Distance in Feet : " + distanceInFeet + "\n";
        distanceStr += "Distance in Yard : " + distanceInYard + "\n";
        distanceStr += "Distance in Miles : " + distanceInMiles + "\n";

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Distance",distanceStr);
        clipboardManager.setPrimaryClip(clipData);
        showSnackBarWithMessage("Copied");
    }

    void shareDistance(){
        String distanceStr = "";
        distanceStr = "Distance in KM : " + distanceInKm + "\n";
        distanceStr += "Distance in Meter : " + distanceInMeter + "\n";
        distanceStr += "Distance in Feet : " + distanceInFeet + "\n";
        distanceStr += "Distance in Yard : " + distanceInYard + "\n";
        distanceStr += "Distance in Miles : " + distanceInMiles + "\n";

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,distanceStr);
        sendIntent.setType("text/plain");
        // The chooser lets the user pick any app that accepts text/plain.
        startActivity(Intent.createChooser(sendIntent,"Share"));
    }

    void dialogSelectMapType(){

         String[] strMapType = {"Street View" , "Satellite View" , "Terrain View","Hybrid"};
         AlertDialog.Builder dialog = new AlertDialog.Builder(this);
         dialog.setTitle("Select Map type");
         dialog.setItems(strMapType, new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialogInterface, int mapTypeSelected) {
                 // The index follows the order of strMapType. Satellite and hybrid imagery get a
                 // light cyan line color and the other two get black, but only segments drawn
                 // afterwards would use it.
                 switch (mapTypeSelected){

                     case 0 : // Normal
                         mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                         LINE_COLOR = Color.BLACK;
                         break;
                    case 1 : // Satellite
                         mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                         LINE_COLOR = Color.argb(255,51,255,255);
                        break;
                    case 2 : // Terrain
                         mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                         LINE_COLOR = Color.BLACK;
                        break;
                     case 3 : // Hybrid
                         mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                         LINE_COLOR = Color.argb(255,51,255,255);
                         break;
                }
            }
        });
        dialog.show();
    }

    void showSnackBarWithMessage(String message){
        // Snackbar reads a positive int duration as milliseconds, so this shows for two seconds.
        Snackbar snackbar = Snackbar.make(layoutDistanceCalculator,message,2000);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this,R.color.purple_700));
        snackbar.show();
    }
}
