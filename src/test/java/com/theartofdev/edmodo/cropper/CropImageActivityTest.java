package com.theartofdev.edmodo.cropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The header and footer screens read the picture the crop activity hands back.
 */
@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    @Test
    public void pickedPictureComesBackAsJpegInTheCacheFolder() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File png = new File(caller.getFilesDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ShadowActivity crop = pick(caller, Uri.fromFile(png));
        assertEquals(Activity.RESULT_OK, crop.getResultCode());
        CropImage.ActivityResult result = CropImage.getActivityResult(crop.getResultIntent());
        assertNull(result.getError());
        File jpeg = new File(result.getUri().getPath());
        assertEquals(caller.getCacheDir(), jpeg.getParentFile());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(jpeg)) {
            assertEquals(2, in.read(head));
        }
        assertTrue("not a JPEG", head[0] == (byte) 0xFF && head[1] == (byte) 0xD8);
        assertEquals(40, BitmapFactory.decodeFile(jpeg.getPath()).getWidth());
    }

    @Test
    public void unreadablePictureFinishesWithTheErrorCode() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File text = new File(caller.getFilesDir(), "notes.png");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes("UTF-8"));
        }

        ShadowActivity crop = pick(caller, Uri.fromFile(text));
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, crop.getResultCode());
        CropImage.ActivityResult result = CropImage.getActivityResult(crop.getResultIntent());
        assertNotNull(result.getError());
        assertNull(result.getUri());
    }

    /** Starts the crop activity as CropImage does and answers its picker with the picture. */
    private static ShadowActivity pick(Activity caller, Uri picture) {
        CropImage.activity().start(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, started.requestCode);
        Activity cropActivity = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        ShadowActivity crop = shadowOf(cropActivity);
        Intent picker = crop.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        crop.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue("crop activity still open", cropActivity.isFinishing());
        return crop;
    }
}
