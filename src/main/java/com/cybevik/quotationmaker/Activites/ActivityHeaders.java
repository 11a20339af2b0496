/*
 * Lets the user pick a header image from the images stored under type "header", or add a new one.
 * onCreate builds the views and the two-item floating menu. onPostResume re-queries the "header"
 * rows from DbHelper and switches between the list and the empty-state card. Choosing an image
 * runs the storage-permission check and then the cropper; its result is saved as a jpg file plus a
 * database row, which appears at the next resume. Tapping a listed item sends its image and id
 * back to the caller with RESULT_OK.
 */
package com.cybevik.quotationmaker.Activites;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevik.quotationmaker.Adapters.AdapterHeaderFooterList;
import com.cybevik.quotationmaker.Add_Controllers.AddMainController;
import com.cybevik.quotationmaker.CustomClick;
import com.cybevik.quotationmaker.DbHelper;
import com.cybevik.quotationmaker.Dialogs.DialogWarning.DialogWarning;
import com.cybevik.quotationmaker.Dialogs.DialogWarning.DialogWarningListener;
import com.cybevik.quotationmaker.FrescoViewerActvity;
import com.cybevik.quotationmaker.GeneralHelper;
import com.cybevik.quotationmaker.Models.ImageItem;
import com.cybevik.quotationmaker.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ActivityHeaders extends AppCompatActivity implements CustomClick, RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {
    RecyclerView recyclerView;
    AdapterHeaderFooterList adapter;
    DbHelper dbHelper;
    /**
     * Reassigned by each database query, both in onCreate and on every resume.
     */
    List<ImageItem> list = new ArrayList<>();
    CardView noITemLayout;
    LinearLayout addLayout;

    //floating button
    private RapidFloatingActionButton rfaBtn;
    private com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper rfabHelper;
    RapidFloatingActionContentLabelList rfaContent;
    private RapidFloatingActionLayout rfaLayout;

    //permissions
    int PERMISSION_ALL = 1;
    /**
     * Requested under request code PERMISSION_ALL (1), which onRequestPermissionsResult checks
     * before it reacts.
     */
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * inIT runs before setFloatingButton because the builder needs the views and content list that
     * inIT assigns. The list loaded here is queried again in onPostResume, which also sets the
     * adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headers);
        getSupportActionBar().setTitle("Headers");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        dbHelper = new DbHelper(this);
        inIT();
        setFloatingButton();
        list = dbHelper.getIMages("header");
        addLayout = findViewById(R.id.addLayout);
        new AddMainController(this).showBannerAdd(addLayout);
    }

    /**
     * Registers this activity as the listener for taps on menu labels and on menu icons; both
     * paths lead to the same two actions.
     */
    void inIT() {
        recyclerView = findViewById(R.id.recycleHeader);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noITemLayout = findViewById(R.id.noitemLyout);
        rfaContent=new RapidFloatingActionContentLabelList(this);
        rfaLayout = findViewById(R.id.activity_main_rfal);
        rfaBtn = findViewById(R.id.activity_main_rfab);
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
    }

    /**
     * Index 0 (choose image) and index 1 (create manually) are the positions both click handlers
     * compare against, so reordering items changes which action runs.
     */
    void setFloatingButton() {
        List<RFACLabelItem> items = new ArrayList<>();
        items.add(new RFACLabelItem<Integer>()
                .setLabel(getResources().getString(R.string.choose_image))
                .setResId(R.drawable.rfab__drawable_rfab_default)
                .setIconNormalColor(getResources().getColor(R.color.colorPrimaryDark))
                .setIconPressedColor(0xffbf360c)
                .setLabelColor(0xFF000000)
                .setWrapper(0)
        );
        items.add(new RFACLabelItem<Integer>()
                .setLabel(getResources().getString(R.string.create_manually))
                .setResId(R.drawable.rfab__drawable_rfab_default)
                .setIconNormalColor(getResources().getColor(R.color.colorPrimaryDark))
                .setIconPressedColor(0xff3e2723)
                .setLabelColor(0xFF000000)
                .setLabelSizeSp(14)
                .setWrapper(1)
        );
        rfaContent
                .setItems(items)
                .setIconShadowRadius(5)
                .setIconShadowColor(0xff888888)
                .setIconShadowDy(5)
        ;
        // The resulting helper is kept so each click handler can collapse the menu through
        // toggleContent.
        rfabHelper = new RapidFloatingActionHelper(
                this,
                rfaLayout,
                rfaBtn,
                rfaContent
        ).build();
    }

    /**
     * Re-reading at each resume picks up rows added in onActivityResult, which runs before resume
     * when the crop screen returns, and rows added through ActivityAddITem.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        updateRecycleview();
    }

    /**
     * Goes back through onBackPressed, so no result is set for the caller.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * A fresh adapter is set each time. An empty query hides the list and shows noITemLayout; one
     * or more rows do the reverse.
     */
    void updateRecycleview() {
        list = dbHelper.getIMages("header");
        adapter = new AdapterHeaderFooterList(this, list, "header");
        recyclerView.setAdapter(adapter);
        if (list.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noITemLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noITemLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter calls this on a tap. The extras "image" and "image_id" are returned with
     * RESULT_OK and the screen closes.
     */
    @Override
    public void clicked(String image, String imageId) {
        Intent intent = new Intent();
        intent.putExtra("image", image);
        intent.putExtra("image_id", imageId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The menu is collapsed before either action. If the permission is missing, this tap only asks
     * for it, and the user must tap again after granting.
     */
    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {
        rfabHelper.toggleContent();
        if (position == 0){
            if (!(hasPermissions(this, PERMISSIONS))) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            } else    CropImage.activity().start(this);
        }
        else if (position == 1){
            // Stored in a static field, so the "header" value persists for later screens until
            // something overwrites it; it is written before the start call.
            FrescoViewerActvity.imageType = "header";
            startActivity(new Intent(this,ActivityAddITem.class));
        }
    }

    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {
        rfabHelper.toggleContent();
        if (position == 0) {
            // Same permission check as the label tap.
            if (!(hasPermissions(this, PERMISSIONS))) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            } else CropImage.activity().start(this);
        } else if (position == 1) {
            FrescoViewerActvity.imageType = "header";
            startActivity(new Intent(this, ActivityAddITem.class));
        }
    }

    /**
     * Reacts only to the cropper's request code. A cancelled or failed crop (not RESULT_OK) stores
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // Reads the cropped image from its Uri; an IOException here skips the save and
                    // the row.
                    Bitmap imgBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    GeneralHelper gh = new GeneralHelper(this);
                    Random rand = new Random();
                    // Ids fall in 10000..10999. For example, nextInt returning 457 gives id 10457
                    // and the name "10457.jpg". An id whose file already exists is drawn again.
                    int id;
                    do {
                        id = rand.nextInt(1000) + 10000;
                    } while (new File(gh.getHeadertDirectoryName(), id + ".jpg").exists());
                    // Uses the same id for the file name as the loop above checked, in the
                    // "header" location.
                    String imagePAth = gh.saveHeaderfooterItem(imgBitmap, String.valueOf(id), "header");
                    // Adds the row only for a non-empty returned path, so the database lists only
                    // files whose save reported success.
                    if (!imagePAth.equals("")) {
                        DbHelper dbHelper = new DbHelper(this);
                        ImageItem imageItem = new ImageItem();
                        // Stores the file name rather than the full path, in the id.jpg form that
                        // the collision loop checks.
                        imageItem.setImageName(String.valueOf(id) + ".jpg");
                        imageItem.setImageType("header");
                        dbHelper.addIMage(imageItem);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Checks each requested permission in turn and stops at the first one not granted. With a null
     * context or a null array nothing is checked and the result is true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only request code PERMISSION_ALL is handled; a grant needs a non-empty result whose first
     * entry is PERMISSION_GRANTED.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_ALL) {
            // Nothing happens on a grant; the crop flow starts on the user's next menu tap.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                // Re-requesting helps only while the system still shows the prompt; otherwise only
                // the settings dialog below is shown.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new DialogWarning(this, "If you Deny permissions the app will not be able store items on this device \n\n" +
                            "Please allow the permissons to work it properly", new DialogWarningListener() {
                        @Override
                        public void onOkPressed() {
                            // Repeats the request with the same code, so this method sees the new
                            // answer.
                            ActivityCompat.requestPermissions(ActivityHeaders.this, PERMISSIONS, PERMISSION_ALL);
                        }

                        @Override
                        public void onCancelPressed() {

                        }
                    }).show();
                }
                // The opposite condition of the previous check, so after a denial only one warning
                // dialog is shown.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new DialogWarning(this, "If you Deny permissions the app will not be able store items on this device \n\n" +
                            "Please allow the permissons to work it properly", new DialogWarningListener() {
                        @Override
                        public void onOkPressed() {
                            // Builds an intent for this package's system app-details screen, where
                            // the permission can be enabled manually.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancelPressed() {

                        }
                    }).show();
                }
            }
        }
    }
}
