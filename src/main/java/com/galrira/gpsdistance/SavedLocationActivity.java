/*
 * Lists saved routes from one SharedPreferences string and lets the user open one, delete one or
 * delete all. Records are stored one after another as name$distance$latLon$^. onResume parses that
 * string into three parallel lists that share positions with the list view. Tapping a row opens a
 * popup menu that either starts SavedItemsMapActivity with that row's fields or cuts the record at
 * that position out of the stored string and out of all three lists. The list's scroll state is
 * saved in onPause and restored in onResume.
 */
package com.galrira.gpsdistance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class SavedLocationActivity extends AppCompatActivity {

    ListView     listViewLocations;
    AlertDialog  optionsDialog;
    TextView     textViewEmpty;
    SavedLocationsListAdapter savedLocationsListAdapter;
    LinearLayout layoutSavedLocations;

    /**
     * Scroll state of the list, captured in onPause and reapplied in onResume after the adapter is
     * set.
     */
    Parcelable state;

    ArrayList<String> arrayListLocations, arrayListDistance, arrayListLatLon;
    SharedPreferences localSharedPreferences;
    SharedPreferences.Editor localSharedPrefEditor;

    static String latitude = "", longitude = "";
    static String Address = "",elevationInMeter = "";
    static String locationName = "";

    boolean isLocationsEmpty = false;
    int     positionSelected;
    String  strItemSelected;
    String  StrToCopyOrShare;

    View root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_locations);
        layoutSavedLocations = findViewById(R.id.layoutSavedLocations);
        listViewLocations = findViewById(R.id.listViewSavedLocations);
        textViewEmpty = findViewById(R.id.textViewLocationsEmpty);
        localSharedPreferences = getSharedPreferences( "SHARED_PREF_GPS_DISTANCE", Context.MODE_PRIVATE);
        // One editor is kept for the activity's life and reused for each write below.
        localSharedPrefEditor = localSharedPreferences.edit();
    }

    @Override
    public void onPause() {
        state = listViewLocations.onSaveInstanceState();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lists are rebuilt on every resume, so records changed while this screen was hidden
        // appear when it returns.
        arrayListLocations = new ArrayList<>();
        arrayListDistance = new ArrayList<>();
        arrayListLatLon = new ArrayList<>();
        getAllLocations();

        if(isLocationsEmpty){
            listViewLocations.setVisibility(View.GONE);
            textViewEmpty.setVisibility(View.VISIBLE);
        }
        else{
            listViewLocations.setVisibility(View.VISIBLE);
            textViewEmpty.setVisibility(View.GONE);
            savedLocationsListAdapter = new SavedLocationsListAdapter(this,arrayListLocations,arrayListDistance);
            listViewLocations.setAdapter(savedLocationsListAdapter);
        }

        // Restoring after setAdapter lets the list return to its old scroll position over the
        // freshly loaded rows.
        if(state != null) {
            listViewLocations.onRestoreInstanceState(state);
        }

        listViewLocations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The Show In Map action also reads positionSelected, so it must be set before the
                // popup opens.
                positionSelected = position;
                // The picked record as stored; its first field gives the name. Delete cuts by position.
                StringTokenizer stringTokenizerForLocationName = null;

                // Stored item format: name$distance$latLon$^
                strItemSelected = arrayListLocations.get(positionSelected)
                        + "$" + arrayListDistance.get(positionSelected)
                        + "$" + arrayListLatLon.get(positionSelected)
                        + "$^";

                stringTokenizerForLocationName = new StringTokenizer(strItemSelected, "$") ;
                // The first '$'-separated token is the location name, kept in the static
                // locationName.
                locationName = stringTokenizerForLocationName.nextToken();

                showPopupMenu(positionSelected,view);
            }
        });
    }

    void showPopupMenu(int pos, View view){
        // Gravity.RIGHT aligns the popup to the right edge of the tapped row.
        PopupMenu popupMenu = new PopupMenu(this,view, Gravity.RIGHT);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.saved_location_list_popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                switch (menuItem.getItemId())
                {
                    case R.id.showInMapSavedLocation: // Show In Map
                    {
                        // The three extras carry the row's name, km distance and coordinate string
                        // under the keys SavedItemsMapActivity reads in onCreate.
                        Intent intent = new Intent(getApplicationContext(), SavedItemsMapActivity.class);
                        intent.putExtra("LOCATION_NAME",arrayListLocations.get(positionSelected));
                        intent.putExtra("DISTANCE_KM",arrayListDistance.get(positionSelected));
                        intent.putExtra("LAT_LON_STRING",arrayListLatLon.get(positionSelected));
                        startActivity(intent);
                        return true;
                    }

                    case R.id.deleteSavedLocation:
                    {
                        // Records are stored in list order, each ending with '^', so only the
                        // record at pos is cut out, not other records with the same text.
                        String savedItemsAll = localSharedPreferences.getString("SHARED_SAVED_ITEMS","");
                        // Each pass moves past one '^'. For stored "A$1$x$^B$2$y$^C$3$z$^" and pos
                        // 1, itemStart becomes 7, the next '^' is at 13, and the result is
                        // "A$1$x$^" + "C$3$z$^". With pos 0, itemStart stays 0 and the first
                        // record is cut.
                        int itemStart = 0;
                        for (int i = 0; i < pos; i++)
                            itemStart = savedItemsAll.indexOf('^', itemStart) + 1;
                        String strAfterDeletion = savedItemsAll.substring(0, itemStart) + savedItemsAll.substring(savedItemsAll.indexOf('^', itemStart) + 1);

                        localSharedPrefEditor.putString("SHARED_SAVED_ITEMS",strAfterDeletion);
                        // commit writes synchronously, so the stored string already lacks the
                        // record when the lists are trimmed below.
                        localSharedPrefEditor.commit();

                        // The same position is removed from all three lists, so they stay aligned
                        // with each other and with the stored records.
                        arrayListLocations.remove(pos);
                        arrayListDistance.remove(pos);
                        arrayListLatLon.remove(pos);
                        savedLocationsListAdapter.notifyDataSetChanged();
                        // When the last row goes, the empty text replaces the list, as onResume
                        // does for an empty store.
                        if (arrayListLocations.isEmpty()) {
                            listViewLocations.setVisibility(View.GONE);
                            textViewEmpty.setVisibility(View.VISIBLE);
                        }
                        showSnackBarWithMessage("Item deleted.");
                        return true;
                    }
                }
                return false;
            }
        });
        popupMenu.show();
    }

    void getAllLocations(){

        // Returns the empty string when nothing was ever saved, which the check below treats as no
        // records.
        String savedLocations = localSharedPreferences.getString("SHARED_SAVED_ITEMS", "");

        if(!savedLocations.equals(""))
        {
            // Items are separated by '^', fields of an item by '$'
            StringTokenizer stringTokenizerLocation    = new StringTokenizer(savedLocations,"^");

            // The count is taken once up front, so the loop calls nextToken exactly that many
            // times.
            int countLocations = stringTokenizerLocation.countTokens();

            for (int i = 0; i < countLocations; i++)
            {
                String singleStringLocation = stringTokenizerLocation.nextToken();

                // Each record needs three non-empty fields: StringTokenizer skips empty tokens,
                // and fewer than three makes nextToken throw.
                StringTokenizer stringTokenizerForSingleItem = new StringTokenizer(singleStringLocation,"$");

                String tempLocation = stringTokenizerForSingleItem.nextToken();
                String tempDist     = stringTokenizerForSingleItem.nextToken();
                String tempLatLon   = stringTokenizerForSingleItem.nextToken();

                arrayListLocations.add(tempLocation);
                arrayListDistance.add(tempDist);
                arrayListLatLon.add(tempLatLon);
            }
            // isLocationsEmpty depends only on whether the stored string is empty, and onResume
            // uses it to choose between the list and the empty text.
            isLocationsEmpty = false;
        }
        else
            isLocationsEmpty = true;
    }

    void showDialogForLocationDeletion(){
        // The check reads the stored string rather than the lists, so it reflects what is saved
        // even after single deletes on this screen.
        String strSavedLocations = localSharedPreferences.getString("SHARED_SAVED_ITEMS", "");
        if (strSavedLocations.equals(""))
            Toast.makeText(this, "No Location to Delete.", Toast.LENGTH_SHORT).show();
        else
        {   String strMsg = "All saved items will be deleted.\n\nDo you want to Delete all Saved Items ?\n";
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle("Delete all Items");
            dialog.setMessage(strMsg);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogParam, int which) {
                    dialogParam.cancel();
                    // Only the stored string and the views change here. The three lists keep their
                    // rows until the next onResume rebuilds them from the now-empty store.
                    localSharedPrefEditor.putString("SHARED_SAVED_ITEMS", "");
                    localSharedPrefEditor.commit();
                    listViewLocations.setVisibility(View.GONE);
                    textViewEmpty.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(),"Locations Deleted." ,Toast.LENGTH_SHORT).show();

                }
            });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogParam, int which) {
                    dialogParam.cancel();
                }
            });
            // Touching outside the dialog does not close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_saved_items,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the delete-all item is handled here; other items go to the superclass.
        if(item.getItemId() == R.id.deleteAllItems){
            showDialogForLocationDeletion();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void showSnackBarWithMessage(String message){
        Snackbar snackbar = Snackbar.make(layoutSavedLocations,message,2000);

        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this,R.color.purple_700));
        // The OK action closes the snackbar before its two-second duration runs out.
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }
}
