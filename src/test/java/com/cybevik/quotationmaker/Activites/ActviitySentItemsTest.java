/*
 * Exercises the sent-items screen as the quotation form's drawer reaches it. setUp clears static
 * flags that outlive a test in the same process, then goes from the selector through Quotation to
 * MainActivity, so the drawer belongs to a real form. openSentItems grants storage before the
 * drawer tap; without that grant the drawer only requests the permission, as askThenEmpty checks.
 * Files are written with GeneralHelper into the folder that getSentItemsDirectoryName returns. The
 * grid is expected to show that folder's contents, in the order listFiles gives.
 */
package com.cybevik.quotationmaker.Activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.GridView;
import android.widget.ImageView;

import com.cybevik.quotationmaker.Dialogs.DialogDeleteImage;
import com.cybevik.quotationmaker.GeneralHelper;
import com.cybevik.quotationmaker.MainActivity;
import com.cybevik.quotationmaker.Models.RecordItemQuotations;
import com.cybevik.quotationmaker.Models.RecordItemReciept;
import com.cybevik.quotationmaker.R;
import com.cybevik.quotationmaker.TestApp;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

/**
 * The sent-items screen as the quotation form's drawer opens it: list, open, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class ActviitySentItemsTest {

    private Context ctx;
    private MainActivity main;

    @Before
    public void setUp() {
        TestApp.providers();
        ctx = RuntimeEnvironment.getApplication();
        // Static fields keep their values across tests in one JVM, so both are reset before any
        // activity is built.
        MainActivity.contextFrom = "";
        ActviitySentItems.imageDeleted = false;
        DesignSelectorActivity selector = TestApp.start(new Intent(ctx, DesignSelectorActivity.class));
        selector.findViewById(R.id.btnQuotation).performClick();
        // The form is built from the start that the Quotation click recorded, so main carries the
        // selector's extras.
        main = TestApp.startNext(selector);
    }

    private void drawerSentItems() {
        // Calls the handler with the nav_gallery item directly, without opening the drawer.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view))
                .getMenu().findItem(R.id.nav_gallery));
    }

    private ActviitySentItems openSentItems() {
        // Granted before the tap, so the drawer opens the screen instead of only requesting
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        drawerSentItems();
        return TestApp.startNext(main);
    }

    private static GridView grid(ActviitySentItems a) {
        return a.findViewById(R.id.grid_sent_items);
    }

    private File sentItems() {
        // This is the folder the grid reads; its listFiles order is used below to turn a file into
        // a grid position.
        return new File(new GeneralHelper(ctx).getSentItemsDirectoryName());
    }

    /** The PDFs the two forms' share writes, through the same GeneralHelper calls. */
    @Test
    public void sharedFilesListedAndOpened() {
        Bitmap art = Bitmap.createBitmap(60, 12, Bitmap.Config.ARGB_8888);
        RecordItemQuotations quotation = new RecordItemQuotations();
        quotation.setSubject("Tiles for the lobby");
        quotation.itemsArray.add(new String[]{"Floor tiles", "3", "2.5", "0", "7.50"});
        RecordItemReciept receipt = new RecordItemReciept();
        receipt.setBillTo("Acme Traders");
        GeneralHelper helper = new GeneralHelper(main);
        // Each save starts a share activity for result; these two starts are taken off main's
        // queue below.
        helper.savePdfFileForMainActivity("10001", quotation, art, art, main);
        helper.savePdfFileRecept("10002", receipt, art, art, main);
        // Draining both share requests leaves the sent-items start as the next one that
        // startNext(main) reads.
        shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivityForResult();

        ActviitySentItems sent = openSentItems();
        GridView grid = grid(sent);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.txt_no_sent_items).getVisibility());
        // One quotation PDF plus one receipt PDF gives exactly two tiles.
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // With a null convertView the adapter builds a new tile; a PDF has no bitmap, so a
            // placeholder drawable must still be set.
            assertNotNull("a PDF's tile shows a placeholder", ((ImageView) grid.getAdapter().getView(i, null, grid)).getDrawable());
        }

        // The viewer app is chosen by type, as Android's own table maps it.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // The order of the two files in the folder is not fixed, so clicking position 1 may open
        // either; the URI check below accepts both names.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent view = shadowOf(sent).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The read grant lets the viewer app open the content URI without storage access of its
        // own.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = view.getData();
        assertEquals("content", uri.getScheme());
        // A content URI from the app's FileProvider authority is expected, not a file path.
        assertEquals("com.cybevik.quotationmaker.fileprovider", uri.getAuthority());
        assertTrue(uri.toString(), Arrays.asList("10001.pdf", "10002.pdf").contains(uri.getLastPathSegment()));
    }

    /** A long press asks first: No keeps the file, Yes deletes it and the list is read again. */
    @Test
    public void deleteAsksFirst() {
        GeneralHelper helper = new GeneralHelper(ctx);
        Bitmap page = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        // saveImage returns the written file's path, so first refers to the file on disk.
        File first = new File(helper.saveImage(page, "10003", "img"));
        helper.saveImage(page, "10004", "img");
        ActviitySentItems sent = openSentItems();
        GridView grid = grid(sent);
        // Grid positions follow the folder listing; with two files this index is 0 or 1.
        int position = Arrays.asList(sentItems().listFiles()).indexOf(first);

        // Calling the listener directly; true means the long press is consumed.
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogDeleteImage);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no_dlt_contat).performClick();
        // Runs work posted by the button so that the dismissal and any reload are done before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertTrue("No keeps it", first.exists());
        // Still 2 rows after No: nothing was deleted or reloaded.
        assertEquals(2, grid.getAdapter().getCount());

        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_dlt_contat).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(first.exists());
        // One row in the grid and one file in the folder show that the list was read again from
        // disk after the delete.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(1, sentItems().listFiles().length);
    }

    /** The drawer only asks for storage until it is granted; an empty folder shows the empty text. */
    @Test
    public void askThenEmpty() {
        drawerSentItems();
        // No grant has been made in this test yet, so the first drawer tap must request
        // WRITE_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        Intent prompt = shadowOf(main).getNextStartedActivity();
        // A start may have been recorded for the permission prompt, which can have no component,
        // but it must not be the sent-items screen.
        assertTrue("no screen before the grant",
                prompt == null || prompt.getComponent() == null
                        || !ActviitySentItems.class.getName().equals(prompt.getComponent().getClassName()));

        // This test saved nothing, so after the grant the screen opens on an empty folder.
        ActviitySentItems sent = openSentItems();
        assertEquals(View.VISIBLE, sent.findViewById(R.id.txt_no_sent_items).getVisibility());
        assertEquals(View.GONE, grid(sent).getVisibility());
    }
}
