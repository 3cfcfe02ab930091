/*
 * Serves as the home screen. onCreate inflates activity_main and looks up its three buttons. It
 * gives each button a click listener that starts one screen with an explicit Intent: the distance
 * calculator, the area calculator or the offline maps screen. The activity keeps no state beyond
 * the button references.
 */
package com.galrira.gpsdistance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's start: opens the Distance calculator, the Area calculator and the Offline maps.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set only in onCreate, after setContentView, so the fields are null before onCreate runs.
     */
    Button buttonDistanceCalculator, buttonAreaCalculator, buttonOfflineMaps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the findViewById calls below, because they search this layout;
        // called earlier, they would return null and setOnClickListener would throw.
        setContentView(R.layout.activity_main);

        buttonDistanceCalculator = findViewById(R.id.buttonDistanceCalculator);
        buttonAreaCalculator = findViewById(R.id.buttonAreaCalculator);
        buttonOfflineMaps = findViewById(R.id.buttonOfflineMaps);

        buttonDistanceCalculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, DistanceCalculatorActivity.class));
            }
        });
        buttonAreaCalculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, AreaCalculatorActivity.class));
            }
        });
        buttonOfflineMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, OfflineMapsActivity.class));
            }
        });
    }
}
