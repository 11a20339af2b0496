package com.cybevik.quotationmaker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.cybevik.quotationmaker.Models.ImageItem;
import com.jsibbold.zoomage.ZoomageView;

import java.io.File;

/**
 * Full-screen preview of an image file with a save action that records it in the database and a
 * redo action that discards it; the outcome goes back to the caller as the activity result.
 */
public class FrescoViewerActvity extends AppCompatActivity {
    ZoomageView imageView;
    ImageView btnSave,btnRedo;
    /**
     * These static fields must be set by the caller before this activity starts; they are read in
     * onCreate and on save, not taken from the intent. They are kept in the saved instance state,
     * so a screen recreated after the process was killed has them again.
     */
    public static String imageName  = "";
    public static String imageType  = "";
    /**
     * Has no default, so it must be set (or restored from the saved state) before onCreate loads
     * it, or new File(imageLocation) throws.
     */
    public static String imageLocation;

    DbHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresco_viewer_actvity);
        if (savedInstanceState != null) {
            imageName = savedInstanceState.getString("image_name");
            imageType = savedInstanceState.getString("image_type");
            imageLocation = savedInstanceState.getString("image_location");
        }


        //     initializing the custom view and elevation of actionbar
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_fresco);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().getCustomView();


        dbHelper= new DbHelper(this);
        inIT();
        setListeners();
        // Runs after inIT() so imageView is already bound; loading before that would dereference
        // null.
        imageView.setImageURI(Uri.fromFile( new File(imageLocation)));
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image_name", imageName);
        outState.putString("image_type", imageType);
        outState.putString("image_location", imageLocation);
    }

    void inIT(){
        imageView = findViewById(R.id.myZoomageView);
        btnRedo = findViewById(R.id.btn_redo);
        btnSave = findViewById(R.id.btn_save);
    }


    void setListeners(){
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageItem imageItem = new ImageItem();

                imageItem.setImageName(imageName);
                imageItem.setImageType(imageType);

                // Repeats the name set above; the record carries only name and type, not
                // imageLocation.
                imageItem.setImageName(imageName);


                // A positive return counts as a stored row; zero or less keeps the screen open so
                // the user can retry.
                if(dbHelper.addIMage(imageItem) >0)
                {

                    Toast.makeText(FrescoViewerActvity.this, "saved successfully", Toast.LENGTH_SHORT).show();
                    // RESULT_OK tells the caller the image was recorded; cancel paths below return
                    // RESULT_CANCELED instead.
                    setResult(RESULT_OK,new Intent());
                    finish();

                }
                else {
                    Toast.makeText(FrescoViewerActvity.this, "Something weired happen", Toast.LENGTH_SHORT).show();

                }
            }
        });


        btnRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED,new Intent());
                finish();
            }
        });
    }


    @Override
    public void onBackPressed() {

        // The super call already finishes the activity, and the result set afterwards may no
        // longer reach the caller.
        super.onBackPressed();
        setResult(RESULT_CANCELED,new Intent());
        finish();
    }
}
