package com.cybevik.quotationmaker.Activites;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevik.quotationmaker.Adapters.FontsAapter;
import com.cybevik.quotationmaker.FrescoViewerActvity;
import com.cybevik.quotationmaker.GeneralHelper;
import com.cybevik.quotationmaker.R;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 * Designs a header or footer by hand: the typed text in a font from assets/fonts. The drawn design
 * is saved as an image of FrescoViewerActvity.imageType and previewed there; a save in the preview
 * closes this screen, a redo brings the user back here to change it.
 */
public class ActivityAddITem extends AppCompatActivity {
    LinearLayout layoutDesign;
    TextView txtDesign;
    EditText editDesignText;
    Spinner spinnerFonts;
    Button btnDone;
    String[] fontNames;
    int REQUEST_CODE_PREVIEW = 321;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item);
        // The type is static, so a screen recreated after the process was killed takes it back
        // from its saved state.
        if (savedInstanceState != null) {
            FrescoViewerActvity.imageType = savedInstanceState.getString("image_type");
        }
        getSupportActionBar().setTitle(FrescoViewerActvity.imageType.equals("header") ? "New Header" : "New Footer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        inIT();
        setListeners();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image_type", FrescoViewerActvity.imageType);
    }

    void inIT() {
        layoutDesign = findViewById(R.id.layoutDesign);
        txtDesign = findViewById(R.id.txtDesign);
        editDesignText = findViewById(R.id.editDesignText);
        spinnerFonts = findViewById(R.id.spinnerFonts);
        btnDone = findViewById(R.id.btnDesignDone);
        try {
            fontNames = getAssets().list("fonts");
        } catch (IOException e) {
            fontNames = new String[0];
            e.printStackTrace();
        }
        spinnerFonts.setAdapter(new FontsAapter(this, fontNames));
    }

    void setListeners() {
        editDesignText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                txtDesign.setText(s.toString());
            }
        });

        spinnerFonts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                txtDesign.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontNames[position]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDesign();
            }
        });
    }

    /**
     * Draws layoutDesign into a bitmap, saves it under a name from 10000 to 10999 plus ".jpg" (as
     * the crop path does, drawn again while that file exists) and opens the preview on it for a
     * result.
     */
    void saveDesign() {
        Bitmap bitmap = Bitmap.createBitmap(layoutDesign.getWidth(), layoutDesign.getHeight(), Bitmap.Config.ARGB_8888);
        layoutDesign.draw(new Canvas(bitmap));
        GeneralHelper gh = new GeneralHelper(this);
        String folder = FrescoViewerActvity.imageType.equals("header") ? gh.getHeadertDirectoryName() : gh.getFooterDirectoryName();
        Random rand = new Random();
        int id;
        do {
            id = rand.nextInt(1000) + 10000;
        } while (new File(folder, id + ".jpg").exists());
        String path = gh.saveHeaderfooterItem(bitmap, String.valueOf(id), FrescoViewerActvity.imageType);
        if (path.equals("")) {
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
            return;
        }
        FrescoViewerActvity.imageName = id + ".jpg";
        FrescoViewerActvity.imageLocation = path;
        startActivityForResult(new Intent(this, FrescoViewerActvity.class), REQUEST_CODE_PREVIEW);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PREVIEW) {
            if (resultCode == RESULT_OK) {
                finish();
            } else {
                // Redo or back: the preview recorded nothing, so its file is dropped and the
                // design stays here to be changed.
                new File(FrescoViewerActvity.imageLocation).delete();
            }
        }
    }
}
