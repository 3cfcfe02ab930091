/*
 * Shows one of two bundled world map images in a zoomable image view, and selectMapType switches
 * to the map that matches the given view's id. A progress dialog appears on start and on each
 * switch, and a Handler whose handleMessage dismisses it is posted to with a delay. The current
 * label is colored light cyan and the other white. selectedMapID records which map is current.
 */
package com.galrira.gpsdistance;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class OfflineMapsActivity extends AppCompatActivity {

    SubsamplingScaleImageView imageView;
    ProgressDialog dialog;
    /**
     * View id of the label whose map is shown. onCreate sets it to mapType1's id, and it must stay
     * in step with the image and the label colors.
     */
    int selectedMapID;
    TextView textViewMap1,textViewMap2;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The isShowing check makes a message that arrives after the dialog has already closed
            // do nothing.
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_maps);

        textViewMap1 = findViewById(R.id.mapType1);
        textViewMap2 = findViewById(R.id.mapType2);

        dialog = new ProgressDialog(this);
        dialog.setMessage("\n          Please wait.. \n");
        dialog.show();
        imageView = findViewById(R.id.imageView);
        handler.postDelayed(null,2000);
        imageView.setImage(ImageSource.resource(R.drawable.world_map1));
        textViewMap1.setTextColor(Color.parseColor("#66ffff"));
        textViewMap2.setTextColor(Color.WHITE);
        selectedMapID = R.id.mapType1;
    }

    public void selectMapType(View view){
        int id = view.getId();

        // Each branch runs only when the given label is not already selected, so repeated taps on
        // the current map do not reload the image or reopen the dialog.
        if(id == R.id.mapType1 && selectedMapID != R.id.mapType1){
            // Show Dialog
            dialog.show();
            handler.postDelayed(null,2000);
            // set Image
            imageView.setImage(ImageSource.resource(R.drawable.world_map1));
            textViewMap1.setTextColor(Color.parseColor("#66ffff"));
            textViewMap2.setTextColor(Color.WHITE);
            // assign new ID
            selectedMapID = R.id.mapType1;
        }
        else if(id == R.id.mapType2 && selectedMapID != R.id.mapType2){
            dialog.show();
            handler.postDelayed(null,5000);

            imageView.setImage(ImageSource.resource(R.drawable.world_map2));
            textViewMap1.setTextColor(Color.WHITE);
            textViewMap2.setTextColor(Color.parseColor("#66ffff"));
            selectedMapID = R.id.mapType2;
        }
    }
}
