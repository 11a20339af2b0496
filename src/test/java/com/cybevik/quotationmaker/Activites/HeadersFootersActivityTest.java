/*
 * Tests the header and footer image flows from end to end. It covers the lists built from DbHelper
 * rows and GeneralHelper files, each form's edit popups, the cropper round trip and the save-also
 * question, then checks what reaches the saved Paper records and the shared PDF. The static
 * helpers at the end do the mechanics: open builds an activity from a recorded intent, crop
 * answers the cropper with a one-colour PNG, back delivers a result while the receiver is paused,
 * popup taps a menu item, and row lays out the list so a position is bound. shows compares a
 * centre pixel within a tolerance. Static fields on the forms and on FrescoViewerActvity outlive a
 * test, so they are cleared, and both Paper books are destroyed so record counts start at zero.
 * MediaBitmap makes MediaStore decode the real picture so its colour survives.
 */
package com.cybevik.quotationmaker.Activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevik.quotationmaker.Config;
import com.cybevik.quotationmaker.DbHelper;
import com.cybevik.quotationmaker.Dialogs.DialogHeaderFooterNotFound;
import com.cybevik.quotationmaker.FrescoViewerActvity;
import com.cybevik.quotationmaker.GeneralHelper;
import com.cybevik.quotationmaker.MainActivity;
import com.cybevik.quotationmaker.Models.ImageItem;
import com.cybevik.quotationmaker.Models.RecordItemQuotations;
import com.cybevik.quotationmaker.Models.RecordItemReciept;
import com.cybevik.quotationmaker.R;
import com.cybevik.quotationmaker.TestApp;
import com.google.android.material.navigation.NavigationView;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.paperdb.Paper;

/**
 * The Headers list (add by crop or by hand, mark default, delete), picking a header on
 * a form, a default whose file is gone, and keeping a cropped one only on "yes".
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = HeadersFootersActivityTest.MediaBitmap.class)
public class HeadersFootersActivityTest {

    /** Robolectric's MediaStore hands back a blank 100x100 bitmap; Android decodes the picture. */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaBitmap {
        /**
         * Opens and decodes the stream behind the URI, so the colour that crop wrote reaches the
         * app; try-with-resources closes the stream even when decoding fails.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    Context context;

    @Before
    public void setUp() {
        TestApp.providers();
        context = RuntimeEnvironment.getApplication();
        // Paper must be initialised before book() is used; destroying both books means getAllKeys
        // later lists only this test's records.
        Paper.init(context);
        Paper.book("quotations").destroy();
        Paper.book("reciepts").destroy();
        // Clearing the picked header and footer here too covers state left by a test in another
        // class that has no such teardown.
        tearDown();
        MainActivity.contextFrom = "";
        MainActivity.imageShouldbeSaved = false;
        ReceptActivity.contextFrom = "";
        ReceptActivity.imageShouldbeSaved = false;
        // Granted for every test; footerChooseImageAsksPermissionFirstAndTakesAFreeName denies it
        // itself to check the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A header or footer picked on a form stays for the whole process: other tests must not get it. */
    @After
    public void tearDown() {
        // Chained assignment sets both statics of each form to the empty string.
        MainActivity.headerForNow = MainActivity.footerForNow = "";
        ReceptActivity.headerForNow = ReceptActivity.footerForNow = "";
    }

    @Test
    public void headersListAddsMarksDefaultAndDeletes() throws Exception {
        ActivityController<MainActivity> main = open(new Intent(context, MainActivity.class));
        NavigationView nav = main.get().findViewById(R.id.nav_view);
        // nav_manage leads to the screen with the Headers and Footers buttons.
        main.get().onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_manage));
        Activity headersFooters = TestApp.startNext(main.get());
        headersFooters.findViewById(R.id.btnHeaders).performClick();
        ActivityController<ActivityHeaders> list = open(shadowOf(headersFooters).getNextStartedActivity());
        DbHelper db = new DbHelper(list.get());

        // Choose image: the picture from the crop stand-in is listed.
        fab(list.get(), list.get().rfaContent, 0, 0);
        // Item 0, part 0 is the Choose-image label; crop answers the started cropper with red and
        // returns its result while the list is paused.
        crop(list, Color.RED);
        assertEquals(1, list.get().adapter.getItemCount());
        // A red centre shows that the cropped file was saved and loaded into row 0.
        assertTrue(shows(row(list.get(), 0).findViewById(R.id.imageItem), Color.RED));

        // Create manually: typed text drawn, saved in the preview; the designer then closes.
        fab(list.get(), list.get().rfaContent, 1, 0);
        ActivityController<ActivityAddITem> add = open(shadowOf(list.get()).getNextStartedActivity());
        ((EditText) add.get().findViewById(R.id.editDesignText)).setText("ACME Ltd");
        add.get().findViewById(R.id.btnDesignDone).performClick();
        // Done starts the preview for a result; that one request is used to build the viewer and
        // to address the result back to the designer.
        ShadowActivity.IntentForResult preview = shadowOf(add.get()).getNextStartedActivityForResult();
        Activity viewer = TestApp.start(preview.intent);
        viewer.findViewById(R.id.btn_save).performClick();
        // The viewer's own result code and data go back to the designer, which is then expected to
        // finish.
        back(add, preview.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertTrue("the designer closes after the save", add.get().isFinishing());
        // The list reloads on resume, so the hand-made header becomes the second row.
        list.pause().resume();
        assertEquals(2, list.get().adapter.getItemCount());
        // The cropped header was added first, so it is row 0 of getIMages and is the row that mark
        // default should store.
        String cropped = db.getIMages("header").get(0).getImageID();

        // Mark default: the badge shows when the list comes back, the form shows the file.
        popup(row(list.get(), 0).findViewById(R.id.imageItem), R.id.mark_default);
        // The default is kept as the row id, not as the file name.
        assertEquals(cropped, Config.getDefaultHeaderID(list.get()));
        list.pause().resume();
        assertEquals(View.VISIBLE, row(list.get(), 0).findViewById(R.id.layoutDefault).getVisibility());
        assertEquals(View.GONE, row(list.get(), 1).findViewById(R.id.layoutDefault).getVisibility());
        main.pause().resume();
        // The form's resume reads the default id and shows its red file.
        assertTrue("form shows the default", shows(main.get().findViewById(R.id.layoutHeader), Color.RED));

        // Delete asks, then removes the row from the list and the database.
        popup(row(list.get(), 1).findViewById(R.id.imageItem), R.id.deleteImage);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to delte the header image?", ((TextView) ask.findViewById(R.id.txtMessage)).getText().toString());
        ask.findViewById(R.id.btn_ok_dlt_headFoot).performClick();
        ShadowLooper.idleMainLooper();
        // After OK the dialog is gone, one row is left, and that row is the cropped header; the
        // hand-made one was deleted.
        assertFalse(ask.isShowing());
        assertEquals(1, list.get().adapter.getItemCount());
        assertEquals(cropped, db.getIMages("header").get(0).getImageID());
    }

    @Test
    public void headerFromSavedIsShownAndSavedWithTheQuotation() throws Exception {
        // header() returns the row id, so 10001 becomes the default and 10002 is only listed.
        Config.setDefaultHeaderID(context, header("10001", Color.RED));
        header("10002", Color.BLUE);
        ActivityController<MainActivity> main = open(new Intent(context, MainActivity.class));
        assertTrue("the default shows first", shows(main.get().findViewById(R.id.layoutHeader), Color.RED));

        // From saved on the edit-header popup starts the headers list for a result.
        popup(button(main.get(), R.string.quot_edit_header), R.id.btn_from_saved);
        ShadowActivity.IntentForResult pick = shadowOf(main.get()).getNextStartedActivityForResult();
        ActivityController<ActivityHeaders> list = open(pick.intent);
        // Row 1 is the blue 10002; Select returns it and finishes the list.
        popup(row(list.get(), 1).findViewById(R.id.imageItem), R.id.select);
        assertTrue(list.get().isFinishing());
        // The result arrives while the form is paused, so the check proves that the following
        // resume keeps the pick and does not show the default again.
        back(main, pick.intent, shadowOf(list.get()).getResultCode(), shadowOf(list.get()).getResultIntent());
        assertTrue("the picked header stays after resume", shows(main.get().findViewById(R.id.layoutHeader), Color.BLUE));

        ((EditText) main.get().findViewById(R.id.editSubject)).setText("Office chairs");
        ((EditText) main.get().findViewById(R.id.editItemDescption)).setText("Chair");
        ((EditText) main.get().findViewById(R.id.eidtQuantFirst)).setText("2");
        ((EditText) main.get().findViewById(R.id.editUnitPrice)).setText("50");
        main.get().findViewById(R.id.btnSaveQuotaion).performClick();
        ShadowLooper.idleMainLooper();
        List<String> keys = Paper.book("quotations").getAllKeys();
        assertEquals(1, keys.size());
        // The record stores the file name, 10002.jpg, while the default is stored as a row id.
        assertEquals("10002.jpg", Paper.book("quotations").<RecordItemQuotations>read(keys.get(0)).getHeaderID());

        // The header's flag was cleared when its list opened: the footer's From saved opens footers only.
        popup(button(main.get(), R.string.quot_edit_footer), R.id.btn_from_saved);
        List<String> opened = new ArrayList<>();
        // Drains every start recorded for result, so opened holds all that the footer's From saved
        // launched.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(main.get()).getNextStartedActivityForResult()) != null; ) {
            opened.add(next.intent.getComponent().getClassName());
        }
        assertTrue(opened.contains(ActivityFooters.class.getName()));
        assertFalse("the header list opens again", opened.contains(ActivityHeaders.class.getName()));

        // A default marked later in the drawer's list shows when the form comes back.
        header("10003", Color.GREEN);
        main.get().onNavigationItemSelected(main.get().<NavigationView>findViewById(R.id.nav_view).getMenu().findItem(R.id.nav_manage));
        // Paused before the chooser is built, as a covered activity is.
        main.pause();
        Activity headersFooters = TestApp.startNext(main.get());
        headersFooters.findViewById(R.id.btnHeaders).performClick();
        ActivityController<ActivityHeaders> headers = open(shadowOf(headersFooters).getNextStartedActivity());
        // Row 2 is the green 10003, added last.
        popup(row(headers.get(), 2).findViewById(R.id.imageItem), R.id.mark_default);
        // On resume the form reads the newly marked default, which replaces the blue pick made
        // earlier.
        main.resume();
        ShadowLooper.idleMainLooper();
        assertTrue("the new default replaces the pick", shows(main.get().findViewById(R.id.layoutHeader), Color.GREEN));

        // On the receipt form: a pick, then a default marked in the From-saved list itself.
        ActivityController<ReceptActivity> receipt = open(new Intent(context, ReceptActivity.class));
        popup(button(receipt.get(), R.string.quot_edit_header), R.id.btn_from_saved);
        pick = shadowOf(receipt.get()).getNextStartedActivityForResult();
        list = open(pick.intent);
        // Row 1 is blue again, picked on the receipt form this time.
        popup(row(list.get(), 1).findViewById(R.id.imageItem), R.id.select);
        back(receipt, pick.intent, shadowOf(list.get()).getResultCode(), shadowOf(list.get()).getResultIntent());
        assertTrue(shows(receipt.get().findViewById(R.id.layoutHeader), Color.BLUE));
        popup(button(receipt.get(), R.string.quot_edit_header), R.id.btn_from_saved);
        pick = shadowOf(receipt.get()).getNextStartedActivityForResult();
        list = open(pick.intent);
        // Row 0, red 10001, is marked default inside the pick list; the list then returns
        // RESULT_CANCELED with no data.
        popup(row(list.get(), 0).findViewById(R.id.imageItem), R.id.mark_default);
        back(receipt, pick.intent, Activity.RESULT_CANCELED, null);
        // Even with no pick returned, the new default replaces the earlier blue pick on the
        // receipt form.
        assertTrue(shows(receipt.get().findViewById(R.id.layoutHeader), Color.RED));
    }

    @Test
    public void defaultWithoutItsFileBringsNotFoundDialog() throws Exception {
        ImageItem gone = new ImageItem();
        gone.setImageName("10003.jpg");
        gone.setImageType("header");
        // The row names 10003.jpg, but no file was written, so the form finds its default header
        // missing on open.
        Config.setDefaultHeaderID(context, String.valueOf(new DbHelper(context).addIMage(gone)));
        open(new Intent(context, MainActivity.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogHeaderFooterNotFound);
        assertEquals("It seems your default header is not available in the storage",
                ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
    }

    /**
     * A crop shows on the form over the default, stays after the share chooser returns, is in the
     * PDF, and on yes is kept and named in the saved record.
     */
    @Test
    public void saveAlsoAfterCropKeepsTheImageOnlyOnYes() throws Exception {
        // AsyncTask work runs on the calling thread, so the save started by the yes answer has
        // finished before the rows are counted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DbHelper db = new DbHelper(context);
        Config.setDefaultHeaderID(context, header("10001", Color.RED));
        ActivityController<MainActivity> main = open(new Intent(context, MainActivity.class));
        popup(button(main.get(), R.string.quot_edit_header), R.id.btn_new);
        crop(main, Color.GREEN);
        assertTrue(shows(main.get().findViewById(R.id.layoutHeader), Color.GREEN));
        // Yes keeps the cropped header as a second row next to the red default.
        answer("Would you like to save header image also?", R.id.btn_ok_save);
        assertEquals(2, db.getIMages("header").size());
        // Index 1 is the kept crop; the saved record must name this file.
        String kept = db.getIMages("header").get(1).getImageName();
        ((EditText) main.get().findViewById(R.id.editSubject)).setText("Office chairs");
        ((EditText) main.get().findViewById(R.id.editItemDescption)).setText("Chair");
        ((EditText) main.get().findViewById(R.id.eidtQuantFirst)).setText("2");
        ((EditText) main.get().findViewById(R.id.editUnitPrice)).setText("50");
        // Picture 0 on page 1 of the PDF is the header.
        assertTrue("in the PDF", shows(share(main).get(0), Color.GREEN));
        assertTrue("after the chooser", shows(main.get().findViewById(R.id.layoutHeader), Color.GREEN));
        main.get().findViewById(R.id.btnSaveQuotaion).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(kept, Paper.book("quotations").<RecordItemQuotations>read(Paper.book("quotations").getAllKeys().get(0)).getHeaderID());

        popup(button(main.get(), R.string.quot_edit_footer), R.id.btn_new);
        crop(main, Color.GREEN);
        // No on the footer question keeps nothing, even after yes was given for the header on the
        // same form.
        answer("Would you like to save footer image also?", R.id.btn_cancl_save);
        assertEquals("no after an earlier yes keeps nothing", 0, new DbHelper(context).getIMages("footer").size());

        // The receipt form's footer goes to the footer list too.
        new GeneralHelper(context).saveHeaderfooterItem(picture(Color.RED), "10002", "footer");
        ImageItem footer = new ImageItem();
        footer.setImageName("10002.jpg");
        footer.setImageType("footer");
        // A red footer with a file and a row becomes the default, so the receipt's green crop has
        // a default to replace.
        Config.setDefaultFooterID(context, String.valueOf(db.addIMage(footer)));
        ActivityController<ReceptActivity> receipt = open(new Intent(context, ReceptActivity.class));
        popup(button(receipt.get(), R.string.quot_edit_footer), R.id.btn_new);
        crop(receipt, Color.GREEN);
        answer("Would you like to save footer image also?", R.id.btn_ok_save);
        // Default plus kept crop gives two footer rows.
        assertEquals(2, db.getIMages("footer").size());
        ((EditText) receipt.get().findViewById(R.id.editCompany)).setText("Oak Cafe");
        ((EditText) receipt.get().findViewById(R.id.editItemDescption)).setText("Cups");
        ((EditText) receipt.get().findViewById(R.id.eidtQuantFirst)).setText("2");
        ((EditText) receipt.get().findViewById(R.id.editUnitPrice)).setText("5");
        // On the receipt PDF the footer is picture 1.
        assertTrue("in the PDF", shows(share(receipt).get(1), Color.GREEN));
        assertTrue("after the chooser", shows(receipt.get().findViewById(R.id.layoutFooter), Color.GREEN));
        receipt.get().findViewById(R.id.btnSaveQuotaion).performClick();
        ShadowLooper.idleMainLooper();
        // The receipt record names the kept footer, which is row 1.
        assertEquals(db.getIMages("footer").get(1).getImageName(),
                Paper.book("reciepts").<RecordItemReciept>read(Paper.book("reciepts").getAllKeys().get(0)).getFooterID());
    }

    @Test
    public void footerChooseImageAsksPermissionFirstAndTakesAFreeName() throws Exception {
        File folder = new File(new GeneralHelper(context).getFooterDirectoryName());
        // Empty files take every name from 10000 to 10999 except 10500, and the crop is expected
        // to be saved under that free name.
        for (int id = 10000; id < 11000; id++) {
            if (id != 10500) new File(folder, id + ".jpg").createNewFile();
        }
        // Denied, so the first tap can only request the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<ActivityFooters> list = open(new Intent(context, ActivityFooters.class));
        // Part 1 is the icon of item 0, the footers' Choose image.
        fab(list.get(), list.get().rfaContent, 0, 1);
        // The permission request is recorded as a start for result with
        // ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(list.get()).getNextStartedActivityForResult().intent.getAction());
        assertNull("no cropper without the permission", shadowOf(list.get()).getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Tapping again after the grant starts the cropper, which crop then answers.
        fab(list.get(), list.get().rfaContent, 0, 1);
        crop(list, Color.RED);
        assertEquals("10500.jpg", new DbHelper(context).getIMages("footer").get(0).getImageName());
    }

    @Test
    public void scrolledRowsShowNoBadgeOrPlaceholderOfAnEarlierRow() throws Exception {
        ImageItem gone = new ImageItem();
        gone.setImageName("10000.jpg");
        gone.setImageType("header");
        // The default points at 10000.jpg, which does not exist, so only row 0 carries the badge
        // and a missing file.
        Config.setDefaultHeaderID(context, String.valueOf(new DbHelper(context).addIMage(gone)));
        // Adds 10001 to 10009 with files, ten rows in all.
        for (int i = 1; i < 10; i++) header("1000" + i, Color.BLUE);
        RecyclerView rows = open(new Intent(context, ActivityHeaders.class)).get().findViewById(R.id.recycleHeader);
        // The viewport is 300 px high, so scrolling reuses the views that bound row 0 for later
        // rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 300);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.layoutDefault).getVisibility());
        // Scrolls 1200 px in 60 px steps and checks every attached row after each step.
        for (int step = 0; step < 20; step++) {
            rows.scrollBy(0, 60);
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                // Row 0 is skipped, and so are detached rows, whose position is -1.
                if (rows.getChildAdapterPosition(row) > 0) {
                    assertEquals(View.GONE, row.findViewById(R.id.layoutDefault).getVisibility());
                    assertEquals(View.GONE, row.findViewById(R.id.layoutNoImage).getVisibility());
                }
            }
        }
    }

    /** The designer and then the preview are rebuilt after Android killed the process. */
    @Test
    public void handMadeHeaderIsSavedAfterTheProcessWasKilled() throws Exception {
        ActivityController<ActivityHeaders> list = open(new Intent(context, ActivityHeaders.class));
        fab(list.get(), list.get().rfaContent, 1, 0);
        // killed rebuilds the designer from its saved state, so the text is typed into the new
        // instance.
        ActivityController<ActivityAddITem> add = killed(open(shadowOf(list.get()).getNextStartedActivity()));
        ((EditText) add.get().findViewById(R.id.editDesignText)).setText("ACME Ltd");
        add.get().findViewById(R.id.btnDesignDone).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(add.get()).getNextStartedActivityForResult();
        // The preview is rebuilt as well; killed has cleared FrescoViewerActvity's statics, so it
        // can only use its saved state.
        Activity viewer = killed(open(preview.intent)).get();
        viewer.findViewById(R.id.btn_save).performClick();
        back(add, preview.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertTrue(add.get().isFinishing());
        String name = new DbHelper(context).getIMages("header").get(0).getImageName();
        // Both the row and the file in the header folder must exist.
        assertTrue(new File(new GeneralHelper(context).getHeadertDirectoryName(), name).exists());
    }

    @Test
    public void doseAndTimeChecksFindNothingOnANewDatabase() {
        // Each lookup returns false on a new database.
        DbHelper db = new DbHelper(context);
        assertFalse(db.ifDoseNameTaken("Morning"));
        assertFalse(db.ifTimeExist("08:00"));
        assertFalse(db.ifDoseANdUserExist("1", "2"));
    }

    /** Saves the screen's state, forgets what the process held and builds the screen from the state. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> killed(ActivityController<T> screen) {
        Bundle state = new Bundle();
        // State is saved the way Android does before a kill: pause, save, stop.
        screen.pause().saveInstanceState(state).stop();
        // Clears what a process kill would lose, so the rebuilt screen cannot fall back on
        // statics.
        FrescoViewerActvity.imageName = FrescoViewerActvity.imageType = "";
        FrescoViewerActvity.imageLocation = null;
        // Same class and intent, with the bundle passed to onCreate as savedInstanceState; the old
        // instance is left as it is.
        return Robolectric.buildActivity((Class<T>) screen.get().getClass(), screen.get().getIntent()).setup(state);
    }

    /** On the quotation form the footer tapped after the header gets the crop and the pick, which is saved. */
    @Test
    public void footerTappedAfterTheHeaderGetsTheCropAndThePick() throws Exception {
        ActivityController<MainActivity> main = open(new Intent(context, MainActivity.class));
        footerAfterHeader(main);
        main.get().findViewById(R.id.btnSaveQuotaion).performClick();
        ShadowLooper.idleMainLooper();
        // The footer picked last, blue 10004, is what the record stores.
        assertEquals("10004.jpg", Paper.book("quotations").<RecordItemQuotations>read(Paper.book("quotations").getAllKeys().get(0)).getFooterID());
    }

    /**
     * Taps the header and leaves its popup, then the footer twice: New crops a green picture into the
     * footer, and From saved opens the footer list alone, whose blue footer 10004 the form then shows.
     */
    static void footerAfterHeader(ActivityController<? extends Activity> form) throws Exception {
        new GeneralHelper(form.get()).saveHeaderfooterItem(picture(Color.BLUE), "10004", "footer");
        ImageItem footer = new ImageItem();
        footer.setImageName("10004.jpg");
        footer.setImageType("footer");
        // Row added without a file copy; the file was saved above under the same name.
        new DbHelper(form.get()).addIMage(footer);
        // The header is tapped first and its popup is left open, so the footer handling comes
        // after a header tap.
        button(form.get(), R.string.quot_edit_header).performClick();
        popup(button(form.get(), R.string.quot_edit_footer), R.id.btn_new);
        crop(form, Color.GREEN);
        // No keeps the green crop on the form without adding a footer row.
        answer("Would you like to save footer image also?", R.id.btn_cancl_save);
        assertTrue(shows(form.get().findViewById(R.id.layoutFooter), Color.GREEN));

        button(form.get(), R.string.quot_edit_header).performClick();
        popup(button(form.get(), R.string.quot_edit_footer), R.id.btn_from_saved);
        ShadowActivity.IntentForResult pick = shadowOf(form.get()).getNextStartedActivityForResult();
        ShadowActivity.IntentForResult other = shadowOf(form.get()).getNextStartedActivityForResult();
        // The second start, if any, must not be the headers list; only the footers list may open.
        assertTrue("only the footer list opens", other == null || !other.intent.getComponent().getClassName().equals(ActivityHeaders.class.getName()));
        ActivityController<ActivityFooters> list = open(pick.intent);
        // Row 0 is 10004, the only footer row here.
        popup(row(list.get(), 0).findViewById(R.id.imageItem), R.id.select);
        back(form, pick.intent, shadowOf(list.get()).getResultCode(), shadowOf(list.get()).getResultIntent());
        assertTrue(shows(form.get().findViewById(R.id.layoutFooter), Color.BLUE));
    }

    /** Shares the form as PDF, comes back from the chooser and returns the PDF's pictures. */
    static List<Bitmap> share(ActivityController<? extends Activity> form) throws IOException {
        File sent = new File(new GeneralHelper(form.get()).getSentItemsDirectoryName());
        // Clearing the folder makes listFiles()[0] the PDF written by this share.
        for (File old : sent.listFiles()) {
            old.delete();
        }
        form.get().findViewById(R.id.btnGenerateQuotaion).performClick();
        // Three virtual seconds let posted or delayed PDF work finish before the chooser start is
        // read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The chooser comes back with RESULT_OK, and the form resumes as after sharing.
        back(form, shadowOf(form.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        List<Bitmap> pictures = new ArrayList<>();
        // Page 1 only; renderImage collects the pictures in the order the page draws them, which
        // gives index 0 for the header.
        new PdfReaderContentParser(new PdfReader(sent.listFiles()[0].getAbsolutePath())).processContent(1, new RenderListener() {
            @Override
            public void renderImage(ImageRenderInfo info) {
                try {
                    byte[] bytes = info.getImage().getImageAsBytes();
                    pictures.add(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                } catch (IOException e) {
                    // RenderListener cannot throw IOException, so the failure is rethrown as an
                    // assertion error.
                    throw new AssertionError(e);
                }
            }

            @Override
            public void beginTextBlock() {
            }

            @Override
            public void renderText(TextRenderInfo info) {
            }

            @Override
            public void endTextBlock() {
            }
        });
        return pictures;
    }

    /** Saves a header picture and its row as the crop path does; returns the row id. */
    String header(String name, int colour) {
        // The file is saved under the bare name and the row gets name plus .jpg, matching what the
        // crop path writes.
        new GeneralHelper(context).saveHeaderfooterItem(picture(colour), name, "header");
        ImageItem item = new ImageItem();
        item.setImageName(name + ".jpg");
        item.setImageType("header");
        // The id is returned as a String, the form Config's default setters take here.
        return String.valueOf(new DbHelper(context).addIMage(item));
    }

    /** A form's edit-header / edit-footer button, found by its description as it has no id. */
    static View button(Activity form, int description) {
        ArrayList<View> found = new ArrayList<>();
        // Matches by content description; the first view found is used.
        form.getWindow().getDecorView().findViewsWithText(found, form.getString(description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    /** Checks the DialogSaveAlso question and taps yes or no. */
    static void answer(String question, int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks the question before answering it, so a wrong dialog fails here.
        assertEquals(question, ((TextView) dialog.findViewById(R.id.txtSaveAlso)).getText().toString());
        dialog.findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
    }

    static Bitmap picture(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // A single colour fills the 40x20 bitmap, so its centre pixel at (20, 10) has that colour.
        bitmap.eraseColor(colour);
        return bitmap;
    }

    /** Builds and shows the activity the intent names, keeping its controller for later returns. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
        // The type comes from the intent's component; the unchecked cast trusts the caller's T.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Runs posted work so that setup's effects, such as dialogs, are in place on return.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Answers the crop stand-in that {@code from} started with a small picture of one colour. */
    static void crop(ActivityController<? extends Activity> from, int colour) throws IOException {
        // The request the activity sent to the cropper; its intent is reused to address the result
        // back.
        ShadowActivity.IntentForResult request = shadowOf(from.get()).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        // The cropper starts its own picker; that request is answered with the picture file below.
        Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG at quality 100 is lossless, so the picture file holds the exact colour.
            picture(colour).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cropper gets the file URI as the picker's result, and MediaBitmap decodes it.
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        back(from, request.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Delivers a result to {@code to} while it is paused, as Android does, and resumes it. */
    static void back(ActivityController<? extends Activity> to, Intent request, int code, Intent data) {
        to.pause();
        // The result arrives between pause and resume, the order Android uses for
        // onActivityResult.
        shadowOf(to.get()).receiveResult(request, code, data);
        to.resume();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view that opens a popup, then the popup's item. */
    static void popup(View opener, int itemId) {
        opener.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the item, without showing the popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        ShadowLooper.idleMainLooper();
    }

    /** Whether the middle of the shown picture has about that colour (JPEG moves it a little). */
    static boolean shows(ImageView view, int colour) {
        // Assumes the ImageView holds a BitmapDrawable; another drawable type throws
        // ClassCastException.
        return shows(((BitmapDrawable) view.getDrawable()).getBitmap(), colour);
    }

    static boolean shows(Bitmap bitmap, int colour) {
        int shown = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Each channel must be within 23 of the target: red (255,0,0) matches (240,10,5) but not
        // (200,0,0).
        return Math.abs(Color.red(shown) - Color.red(colour)) < 24 && Math.abs(Color.green(shown) - Color.green(colour)) < 24
                && Math.abs(Color.blue(shown) - Color.blue(colour)) < 24;
    }

    /** A row of the list, laid out so that it is bound. */
    static View row(Activity list, int position) {
        RecyclerView rows = list.findViewById(R.id.recycleHeader);
        // A 2000 px tall viewport lays out enough rows for the positions used here;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the floating button and taps the label (part 0) or icon (1) of the item at {@code position}. */
    static void fab(Activity list, ViewGroup items, int position, int part) {
        // The floating button opens the menu; rfaContent's children are its items.
        list.findViewById(R.id.activity_main_rfab).performClick();
        ((ViewGroup) items.getChildAt(position)).getChildAt(part).performClick();
        // Runs what the tap posted, such as a started activity or a dialog, before the caller
        // reads it.
        ShadowLooper.idleMainLooper();
    }
}
