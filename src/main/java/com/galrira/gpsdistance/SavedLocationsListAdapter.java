package com.galrira.gpsdistance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of SavedLocationActivity: each saved route's name with its distance in km below it. The
 * lists are the activity's own, so removing from them and calling notifyDataSetChanged updates
 * the rows.
 */
public class SavedLocationsListAdapter extends ArrayAdapter<String> {

    ArrayList<String> arrayListDistance;

    public SavedLocationsListAdapter(Context context, ArrayList<String> arrayListLocations, ArrayList<String> arrayListDistance) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, arrayListLocations);
        this.arrayListDistance = arrayListDistance;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textViewDistance = view.findViewById(android.R.id.text2);
        textViewDistance.setText(arrayListDistance.get(position) + " Kilometres");
        return view;
    }
}
