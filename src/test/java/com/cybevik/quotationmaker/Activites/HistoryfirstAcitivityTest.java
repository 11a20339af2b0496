/*
 * Robolectric tests that open the history screen through MainActivity's drawer, then check its
 * quotation and receipt tabs, the row popup's Edit and Delete, and the edit screens' filling,
 * recalculation, saving, sharing and header and footer picks. Each test writes records straight
 * into the Paper books "quotations" and "reciepts" in the shape the forms save. It then opens
 * history, finds rows by their company text and drives popups and dialogs through Robolectric
 * shadows. The static HistoryfirstAcitivity.contextFrom and both Paper books are shared across
 * tests, so setUp resets them. An edit screen is opened only after history is paused, and history
 * is resumed and the looper idled before its lists are read again.
 */
package com.cybevik.quotationmaker.Activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cybevik.quotationmaker.DbHelper;
import com.cybevik.quotationmaker.Fragments.FragmentHistoryQuotations;
import com.cybevik.quotationmaker.Fragments.FragmentHistoryReciept;
import com.cybevik.quotationmaker.GeneralHelper;
import com.cybevik.quotationmaker.MainActivity;
import com.cybevik.quotationmaker.Models.ImageItem;
import com.cybevik.quotationmaker.Models.RecordItemQuotations;
import com.cybevik.quotationmaker.Models.RecordItemReciept;
import com.cybevik.quotationmaker.PrefernceHeleper;
import com.cybevik.quotationmaker.R;
import com.cybevik.quotationmaker.TestApp;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The history screen as a form's drawer or save opens it, its popup Edit and
 * Delete, and the edit screens' save and share.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryfirstAcitivityTest {

    /**
     * Runs before every test, so each test starts with empty books and the static flag cleared.
     */
    @Before
    public void setUp() {
        TestApp.providers();
        // contextFrom is static and outlives an activity, so a value left by one test's save would
        // otherwise steer the next test's history screen.
        HistoryfirstAcitivity.contextFrom = "";
        // Paper must be initialised with a context before any book is read, written or destroyed.
        Paper.init(RuntimeEnvironment.getApplication());
        // Destroying both books removes keys written by earlier tests, so key lists and adapter
        // counts hold only what this test saves.
        Paper.book("quotations").destroy();
        Paper.book("reciepts").destroy();
    }

    @Test
    public void savedRecordsAppearOnTheirTabsAndDeleteRemovesOne() {
        saveQuotation("1001", "Acme Traders", "Office chairs");
        saveQuotation("2002", "Blue Builders", "Cement");
        // An empty bill-to gives the receipt row no company text, so the row is found by the
        // no-title string below.
        saveReciept("3003", "");

        ActivityController<HistoryfirstAcitivity> history = openFromQuotationDrawer();

        // Opening from the quotation drawer selects tab 0, the quotations tab.
        assertEquals(0, history.get().<ViewPager>findViewById(R.id.viewPager).getCurrentItem());
        RecyclerView quotations = list(history.get(), FragmentHistoryQuotations.class);
        assertEquals("05/03/2024", text(row(quotations, "Acme Traders"), R.id.textDate));
        assertEquals("Cement", text(row(quotations, "Blue Builders"), R.id.txtSubject));

        RecyclerView reciepts = list(history.get(), FragmentHistoryReciept.class);
        String noTitle = history.get().getString(R.string.no_title_avialble);
        // For the untitled receipt the company line shows the no-title string and the subject line
        // shows the stored contact.
        assertEquals("empty bill-to", "0300 1234567", text(row(reciepts, noTitle), R.id.txtSubject));

        // Yes on the delete question removes key 1001 from Paper and the row from the adapter,
        // leaving only 2002.
        delete(row(quotations, "Acme Traders"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("2002"), Paper.book("quotations").getAllKeys());
        assertEquals(1, quotations.getAdapter().getItemCount());
        assertNotNull(row(quotations, "Blue Builders"));
    }

    @Test
    public void editQuotationIsFilledAndSavedUnderItsId() {
        saveQuotation("1001", "Acme Traders", "Office chairs");
        saveQuotation("2002", "Blue Builders", "Cement");
        ActivityController<HistoryfirstAcitivity> history = openFromQuotationDrawer();

        EditQuotationActivity edit = edit(history, FragmentHistoryQuotations.class, "Acme Traders");
        assertEquals("Office chairs", edit.editSubject.getText().toString());
        assertEquals("USD $", edit.txtCurruncy.getText().toString());
        assertEquals("150.00", edit.txtTotal.getText().toString());
        TableLayout rows = edit.findViewById(R.id.layoutParent);
        // Child 0 of the table is the heading, so item rows start at child 1 and the Brush item is
        // child 2.
        assertEquals("heading + 2 rows", 3, rows.getChildCount());
        List<String> brush = Arrays.asList("Brush", "4", "12.5", "1", "50.00");
        // The Brush row shows the stored strings unchanged, including the unit spinner at position
        // 1.
        assertEquals(brush, values(rows.getChildAt(2)));
        assertEquals("Valid 30 days Delivery free", tag(edit.layoutTOC) + " " + tag(edit.layoutComments));

        edit.editSubject.setText("Office desks");
        edit.txtTotal.setText("175.00");
        // Save runs on the same record, and idling lets the click's posted work finish the
        // activity.
        edit.btnSaveQuotation.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(edit.isFinishing());

        // Still two keys: the edit overwrites key 1001 instead of adding a record.
        assertEquals("no new record", 2, Paper.book("quotations").getAllKeys().size());
        RecordItemQuotations saved = Paper.book("quotations").read("1001");
        assertEquals("1001", saved.getRecordID());
        assertEquals("Office desks", saved.getSubject());
        assertEquals("175.00", saved.getTotalAmount());
        assertEquals(brush, Arrays.asList(saved.itemsArray.get(1)));
        // ArrayList.toString wraps each one-entry list in brackets, so the terms and comments are
        // each kept as a single entry.
        assertEquals("[Valid 30 days] [Delivery free]", saved.termsArray + " " + saved.commentsArray);

        // Resuming history and idling reloads the list, so the row shows the saved subject.
        history.resume();
        ShadowLooper.idleMainLooper();
        assertEquals("Office desks", text(row(list(history.get(), FragmentHistoryQuotations.class), "Acme Traders"), R.id.txtSubject));
    }

    /**
     * The part-paid receipt reopens with its received amount and balance; an item or tax change
     * recomputes and keeps received; tax and extras sums stay in cents (4.6 % of 175 is 8.05);
     * edits survive a share and its return.
     */
    @Test
    public void editRecieptIsFilledAndSavedUnderItsId() {
        // The storage permission is granted so the share path can write its PDF.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // AsyncTask work runs inline on the calling thread, so the PDF exists once the looper has
        // idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        saveReciept("3003", "Corner Shop");
        ActivityController<HistoryfirstAcitivity> history = openFromQuotationDrawer();

        ActivityController<EditRecieptActivity> screen = editing(history, FragmentHistoryReciept.class, "Corner Shop");
        EditRecieptActivity edit = screen.get();
        assertEquals("0300 1234567", edit.editContact.getText().toString());
        TableLayout rows = edit.findViewById(R.id.layoutParent);
        // The Paint row's price reads "100.0" though the record holds "100.00", so the shown price
        // is 2 × 50 recomputed, not copied.
        assertEquals(Arrays.asList("Paint", "2", "50", "2", "100.0"), values(rows.getChildAt(1)));
        // Subtotal 150.0, tax 10 % = 15.0, final 150 + 15 + extras 5 = 170.0.
        assertEquals("150.0 15.0 170.0", edit.txtTotal.getText() + " " + edit.txtTaxValue.getText() + " " + edit.txtTotalFinal.getText());
        // Received and balance come from the record (170.0 − 100 = 70.0), not reset to zero.
        assertEquals("stored received and balance", "100 70.0", edit.editRecieved.getText() + " " + edit.txtBalanceTotal.getText());
        // The stored cash type {"1","0","2"} shows cash checked, card unchecked and bank checked.
        assertTrue(edit.checkCash.isChecked() && !edit.checkCard.isChecked() && edit.chechkBank.isChecked());
        assertEquals("Paid in full", tag(edit.layoutComments));

        edit.editCompny.setText("Corner Shop Ltd");
        // Brush quantity 4 → 6 gives 6 × 12.5 = 75, so subtotal 100 + 75 = 175.0, tax 17.5, final
        // 175 + 17.5 + 5 = 197.5 and balance 197.5 − 100 = 97.5, with received kept at 100.
        rows.getChildAt(2).<EditText>findViewById(R.id.editQuantity_row).setText("6");
        assertEquals("175.0 17.5 197.5 100 97.5", edit.txtTotal.getText() + " " + edit.txtTaxValue.getText() + " "
                + edit.txtTotalFinal.getText() + " " + edit.editRecieved.getText() + " " + edit.txtBalanceTotal.getText());
        edit.editTaxQuant.setText("4.6");
        edit.editExtras.setText("0.2");
        // 4.6 % of 175 is 8.05 and extras drop to 0.2, so final 175 + 8.05 + 0.2 = 183.25 and
        // balance 183.25 − 100 = 83.25, all without float noise.
        assertEquals("8.05 183.25 83.25", edit.txtTaxValue.getText() + " " + edit.txtTotalFinal.getText() + " " + edit.txtBalanceTotal.getText());

        edit.btnGererateReciept.performClick();
        // Two seconds of idle time cover the delayed work before the chooser is started.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Returns from the chooser with RESULT_OK, as the user would after sharing.
        HeadersFootersActivityTest.back(screen, chooser, Activity.RESULT_OK, null);
        assertEquals("edits survive the return", "Corner Shop Ltd 6 100", edit.editCompny.getText() + " "
                + rows.getChildAt(2).<EditText>findViewById(R.id.editQuantity_row).getText() + " " + edit.editRecieved.getText());
        edit.btnSaveReciept.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(edit.isFinishing());

        // Saving after the share keeps a single key, so the share's return did not add a record.
        assertEquals(Arrays.asList("3003"), Paper.book("reciepts").getAllKeys());
        RecordItemReciept saved = Paper.book("reciepts").read("3003");
        assertEquals("Corner Shop Ltd", saved.getBillTo());
        assertEquals("subtotal (kept), tax, extras, total, received, balance", "175.0 8.05 0.2 183.25 100 83.25",
                saved.getSubTotal() + " " + saved.getTaxAmount() + " " + saved.getExtrasValue() + " " + saved.getTotalFinal()
                        + " " + saved.getRecievedTotal() + " " + saved.getBalanceAmount());
        // The cash choices were not touched, so they are saved exactly as stored.
        assertEquals(Arrays.asList("1", "0", "2"), Arrays.asList(saved.getCashType()));

        // Back on the history screen: the receipts tab is chosen once, and shows the change.
        history.resume();
        ShadowLooper.idleMainLooper();
        // Tab 1 is receipts, selected because the last edit was a receipt.
        assertEquals(1, history.get().<ViewPager>findViewById(R.id.viewPager).getCurrentItem());
        // The static flag is back at "", so later resumes fall back to the default tab.
        assertEquals("", HistoryfirstAcitivity.contextFrom);
        assertNotNull(row(list(history.get(), FragmentHistoryReciept.class), "Corner Shop Ltd"));
    }

    /** A header picked From saved on an edit screen survives the return and is saved with the record. */
    @Test
    public void editScreensSaveAHeaderPickedFromSaved() throws Exception {
        saveQuotation("1001", "Acme Traders", "Office chairs");
        saveReciept("3003", "Corner Shop");
        // Writes a blue picture as header file "10002", and the DbHelper entry below lists it, so
        // the header list has exactly one row for pickHeader to take at position 0.
        new GeneralHelper(RuntimeEnvironment.getApplication()).saveHeaderfooterItem(HeadersFootersActivityTest.picture(Color.BLUE), "10002", "header");
        ImageItem header = new ImageItem();
        header.setImageName("10002.jpg");
        header.setImageType("header");
        new DbHelper(RuntimeEnvironment.getApplication()).addIMage(header);
        ActivityController<HistoryfirstAcitivity> history = openFromQuotationDrawer();

        ActivityController<EditQuotationActivity> quotation = editing(history, FragmentHistoryQuotations.class, "Acme Traders");
        pickHeader(quotation);
        quotation.get().btnSaveQuotation.performClick();
        ShadowLooper.idleMainLooper();
        // The header is saved by file name, "10002.jpg", as the record's header ID.
        assertEquals("10002.jpg", Paper.book("quotations").<RecordItemQuotations>read("1001").getHeaderID());

        // History must be resumed and idled before its next row popup opens the receipt editor.
        history.resume();
        ShadowLooper.idleMainLooper();
        ActivityController<EditRecieptActivity> reciept = editing(history, FragmentHistoryReciept.class, "Corner Shop");
        pickHeader(reciept);
        reciept.get().btnSaveReciept.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("10002.jpg", Paper.book("reciepts").<RecordItemReciept>read("3003").getHeaderID());
    }

    /** Edit header → From saved → the list's only header → Select; the screen resumes showing it. */
    private static void pickHeader(ActivityController<? extends Activity> screen) throws Exception {
        // Opens the Edit header popup and chooses From saved, which starts the header list for a
        // result.
        HeadersFootersActivityTest.popup(HeadersFootersActivityTest.button(screen.get(), R.string.quot_edit_header), R.id.btn_from_saved);
        ShadowActivity.IntentForResult pick = shadowOf(screen.get()).getNextStartedActivityForResult();
        // The header list is built from the very intent the edit screen started, so any extras it
        // carries reach the list.
        ActivityController<ActivityHeaders> list = HeadersFootersActivityTest.open(pick.intent);
        HeadersFootersActivityTest.popup(HeadersFootersActivityTest.row(list.get(), 0).findViewById(R.id.imageItem), R.id.select);
        // Feeds the list's result code and intent back to the edit screen, as returning from it
        // would.
        HeadersFootersActivityTest.back(screen, pick.intent, shadowOf(list.get()).getResultCode(), shadowOf(list.get()).getResultIntent());
        // The edit screen's header area now shows the blue picture, so the choice was applied on
        // return.
        assertTrue(HeadersFootersActivityTest.shows(screen.get().findViewById(R.id.layoutHeader), Color.BLUE));
    }

    @Test
    public void editScreensShareAPdfForResult8888() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        saveQuotation("1001", "Acme Traders", "Office chairs");
        saveReciept("3003", "Corner Shop");
        ActivityController<HistoryfirstAcitivity> history = openFromQuotationDrawer();

        EditQuotationActivity quotation = edit(history, FragmentHistoryQuotations.class, "Acme Traders");
        // Share on the quotation editor; assertSharedPdf idles and checks the chooser it starts.
        quotation.btnGenerateQuotaion.performClick();
        assertSharedPdf(quotation);

        // History is resumed before the receipt editor is opened from its receipts tab.
        history.resume();
        ShadowLooper.idleMainLooper();
        EditRecieptActivity reciept = edit(history, FragmentHistoryReciept.class, "Corner Shop");
        reciept.btnGererateReciept.performClick();
        assertSharedPdf(reciept);
    }

    /**
     * The footer tapped after the header gets the crop and the pick; a share stopped by an empty
     * subject leaves the next Save a save.
     */
    @Test
    public void editQuotationFooterAfterHeaderAndSaveAfterAStoppedShare() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With auto-validation on, an empty subject stops the share below.
        PrefernceHeleper.saveAutoValdation(RuntimeEnvironment.getApplication(), true);
        saveQuotation("1001", "Acme Traders", "Office chairs");
        ActivityController<EditQuotationActivity> screen = editing(openFromQuotationDrawer(), FragmentHistoryQuotations.class, "Acme Traders");
        // The shared helper runs the header tap and then the footer crop and pick on this screen.
        HeadersFootersActivityTest.footerAfterHeader(screen);

        EditQuotationActivity edit = screen.get();
        edit.editSubject.setText("");
        // This share is stopped by the empty subject, so nothing is sent.
        edit.btnGenerateQuotaion.performClick();
        edit.editSubject.setText("Office desks");
        // The next Save must still save and finish, not resume the stopped share.
        edit.btnSaveQuotation.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(edit.isFinishing());
        RecordItemQuotations saved = Paper.book("quotations").read("1001");
        // The footer's file name from the helper's pick is saved as the record's footer ID.
        assertEquals("Office desks 10004.jpg", saved.getSubject() + " " + saved.getFooterID());
    }

    @Test
    public void deleteAsksAndTheLastOneLeavesTheEmptyText() {
        saveReciept("3003", "Corner Shop");
        ActivityController<HistoryfirstAcitivity> history = openFromQuotationDrawer();
        RecyclerView reciepts = list(history.get(), FragmentHistoryReciept.class);
        // The empty-state text is a sibling of the list inside the tab's layout.
        View empty = ((View) reciepts.getParent()).findViewById(R.id.txtNoItem);
        assertEquals(View.GONE, empty.getVisibility());

        // No on the question leaves the record in Paper.
        delete(row(reciepts, "Corner Shop"), DialogInterface.BUTTON_NEGATIVE);
        assertNotNull("No keeps it", Paper.book("reciepts").read("3003"));

        delete(row(reciepts, "Corner Shop"), DialogInterface.BUTTON_POSITIVE);
        assertNull(Paper.book("reciepts").read("3003"));
        assertEquals(0, reciepts.getAdapter().getItemCount());
        // Deleting the last row hides the list and shows the empty-state text.
        assertEquals("empty-state text", View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, reciepts.getVisibility());
    }

    /**
     * On the edit screen a cleared quantity counts as 0; the share it holds back doesn't turn the
     * next save into a share.
     */
    @Test
    public void editRecieptSavesAfterAHeldBackShare() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        saveReciept("3003", "Corner Shop");
        EditRecieptActivity edit = edit(openFromQuotationDrawer(), FragmentHistoryReciept.class, "Corner Shop");
        EditText quantity = edit.<TableLayout>findViewById(R.id.layoutParent).getChildAt(2).findViewById(R.id.editQuantity_row);
        // A cleared quantity counts as 0: subtotal 100.0, tax 10.0, final 100 + 10 + 5 = 115.0.
        quantity.setText("");
        assertEquals("100.0 10.0 115.0", edit.txtTotal.getText() + " " + edit.txtTaxValue.getText() + " " + edit.txtTotalFinal.getText());

        // No executor override here; the share is held back by the empty quantity, which gets an
        // error.
        edit.btnGererateReciept.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotNull("held back", quantity.getError());
        quantity.setText("4");
        // After the quantity is refilled, Save saves and finishes instead of carrying out the
        // held-back share.
        edit.btnSaveReciept.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(edit.isFinishing());
        // Index 1 of the saved items is Brush, and index 1 in its array is the quantity.
        assertEquals("4", Paper.book("reciepts").<RecordItemReciept>read("3003").itemsArray.get(1)[1]);
    }

    /**
     * On the edit screen a header tap left without a choice doesn't make the footer's From saved
     * open headers too, and a crop kept on yes isn't kept again when the next question is closed
     * with back or no.
     */
    @Test
    public void editRecieptHeaderAndFooterPicks() throws Exception {
        saveReciept("3003", "Corner Shop");
        ActivityController<EditRecieptActivity> screen = editing(openFromQuotationDrawer(), FragmentHistoryReciept.class, "Corner Shop");
        EditRecieptActivity edit = screen.get();
        // The header tap opens its popup, and no item is chosen.
        HeadersFootersActivityTest.button(edit, R.string.quot_edit_header).performClick();
        HeadersFootersActivityTest.popup(HeadersFootersActivityTest.button(edit, R.string.quot_edit_footer), R.id.btn_from_saved);
        List<String> opened = new ArrayList<>();
        // Drains every activity started for a result so the check sees all of them, not only the
        // first.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(edit).getNextStartedActivityForResult()) != null; ) {
            opened.add(next.intent.getComponent().getClassName());
        }
        // The footer's From saved opened the footer list and never the header list.
        assertTrue(opened.contains(ActivityFooters.class.getName()) && !opened.contains(ActivityHeaders.class.getName()));

        String question = "Would you like to save header image also?";
        HeadersFootersActivityTest.popup(HeadersFootersActivityTest.button(edit, R.string.quot_edit_header), R.id.btn_new);
        HeadersFootersActivityTest.crop(screen, Color.GREEN);
        // Yes on the save question keeps the cropped header.
        HeadersFootersActivityTest.answer(question, R.id.btn_ok_save);
        HeadersFootersActivityTest.popup(HeadersFootersActivityTest.button(edit, R.string.quot_edit_header), R.id.btn_new);
        HeadersFootersActivityTest.crop(screen, Color.GREEN);
        // Back closes the same question without an answer.
        ShadowDialog.getLatestDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        HeadersFootersActivityTest.popup(HeadersFootersActivityTest.button(edit, R.string.quot_edit_header), R.id.btn_new);
        HeadersFootersActivityTest.crop(screen, Color.GREEN);
        HeadersFootersActivityTest.answer(question, R.id.btn_cancl_save);
        // Only the crop answered yes was added, so exactly one header is stored.
        assertEquals("kept on yes only", 1, new DbHelper(edit).getIMages("header").size());
    }

    /**
     * Starts MainActivity, picks the drawer's history item and builds history from the started
     * intent, so any extras the drawer sets reach it.
     */
    private static ActivityController<HistoryfirstAcitivity> openFromQuotationDrawer() {
        MainActivity form = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        form.onNavigationItemSelected(form.<NavigationView>findViewById(R.id.nav_view).getMenu().findItem(R.id.nav_slideshow));
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(HistoryfirstAcitivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume; the idle below lets posted work such as tab
        // loading finish.
        ActivityController<HistoryfirstAcitivity> history = Robolectric.buildActivity(HistoryfirstAcitivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        return history;
    }

    /** Chooses Edit in the row's popup and starts the screen it asks for; history pauses. */
    private static <T extends Activity> T edit(ActivityController<HistoryfirstAcitivity> history, Class<? extends Fragment> tab, String company) {
        // The type witness passes the caller's expected screen type through to editing.
        return HistoryfirstAcitivityTest.<T>editing(history, tab, company).get();
    }

    /**
     * Chooses Edit in the row's popup and opens the screen it starts; checked exceptions become
     * AssertionError so callers need no throws clause.
     */
    private static <T extends Activity> ActivityController<T> editing(ActivityController<HistoryfirstAcitivity> history, Class<? extends Fragment> tab, String company) {
        popup(row(list(history.get(), tab), company), R.id.btn_edit);
        // History pauses as it would when a new screen covers it, so a later resume refreshes it.
        history.pause();
        try {
            return HeadersFootersActivityTest.open(shadowOf(history.get()).getNextStartedActivity());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Tapping the row shows a PopupMenu; the shadow's listener is called with the item directly
     * because no real menu is drawn to tap.
     */
    private static void popup(View row, int itemId) {
        row.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        ShadowLooper.idleMainLooper();
    }

    /** Chooses Delete in the row's popup and answers the question with {@code button}. */
    private static void delete(View row, int button) {
        popup(row, R.id.btn_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Checks that the last share started a PDF chooser with request code 8888 and wrote exactly
     * one non-empty PDF under SentItems.
     */
    private static void assertSharedPdf(Activity edit) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowActivity.IntentForResult chooser = shadowOf(edit).getNextStartedActivityForResult();
        assertNotNull("chooser", chooser);
        assertEquals(8888, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals("application/pdf", chooser.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        File[] pdfs = new File(edit.getExternalFilesDir(null), "SentItems").listFiles((dir, name) -> name.endsWith(".pdf"));
        assertEquals("one PDF written", 1, pdfs.length);
        // Deleting the PDF keeps the count at one for a second call in the same test.
        assertTrue(pdfs[0].length() > 0 && pdfs[0].delete());
    }

    /** An item row as shown: description, quantity, unit price, unit position, price. */
    private static List<String> values(View row) {
        // The spinner position is turned into a string so a row compares directly with a stored
        // item array.
        return Arrays.asList(text(row, R.id.editItemDescption), text(row, R.id.editQuantity_row), text(row, R.id.editUnitPrice_row),
                String.valueOf(((Spinner) row.findViewById(R.id.spinUniteType)).getSelectedItemPosition()), text(row, R.id.editPrice_row));
    }

    /**
     * Looks for the tab among the activity's fragments; both tabs' fragments are there once
     * history has opened.
     */
    private static RecyclerView list(HistoryfirstAcitivity history, Class<? extends Fragment> tab) {
        for (Fragment fragment : history.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                // Each tab's fragment holds its own list under the same id.
                return fragment.getView().findViewById(R.id.recycleHistory);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** The row whose first line reads {@code company}; Paper lists keys in no set order. */
    private static View row(RecyclerView list, String company) {
        // Scans only the list's child views, so the row must be laid out; matching by text avoids
        // depending on row order.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (company.equals(text(list.getChildAt(i), R.id.txtCompany))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + company);
    }

    /**
     * Throws ClassCastException if the view is not a TextView and NullPointerException if the id
     * is absent.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The text of the first term or comment in {@code layout}. */
    private static String tag(ViewGroup layout) {
        // Terms and comments both mark their text field with the "toc" tag.
        return ((EditText) layout.getChildAt(0).findViewWithTag("toc")).getText().toString();
    }

    /** Writes a quotation as MainActivity.saveItem does: its random id is both key and recordID. */
    private static void saveQuotation(String id, String company, String subject) {
        // Each item array holds description, quantity, unit price, unit position and price; the
        // Brush line is 4 × 12.5 = 50.00 and the total is 100 + 50 = 150.00.
        RecordItemQuotations item = new RecordItemQuotations();
        item.setRecordID(id);
        // A fixed date lets the history row's date be checked exactly.
        item.setDate("05/03/2024");
        item.setCompany(company);
        item.setSubject(subject);
        item.setCurruncy("USD $");
        item.setTotalAmount("150.00");
        item.itemsArray.add(new String[]{"Chair", "2", "50", "0", "100.00"});
        item.itemsArray.add(new String[]{"Brush", "4", "12.5", "1", "50.00"});
        item.termsArray.add("Valid 30 days");
        item.commentsArray.add("Delivery free");
        // The id is both the Paper key and the record ID, so an edit saved under its record ID
        // overwrites this entry.
        Paper.book("quotations").write(id, item);
    }

    /** Writes a receipt as ReceptActivity.saveItem does. */
    private static void saveReciept(String id, String billTo) {
        // The numbers agree: subtotal 150.0, tax 10 % = 15.0, extras 5, final 170.0, received 100,
        // balance 70.0.
        RecordItemReciept item = new RecordItemReciept();
        item.setRecordID(id);
        item.setBillTo(billTo);
        item.setContact("0300 1234567");
        item.setCurruncy("USD $");
        item.setSubTotal("150.0");
        item.setPercentValue("10");
        item.setTaxAmount("15.0");
        item.setExtrasValue("5");
        item.setTotalFinal("170.0");
        item.setRecievedTotal("100");
        item.setBalanceAmount("70.0");
        // Three cash flags, read by the edit screen as cash, card and bank.
        item.setCashType(new String[]{"1", "0", "2"});
        // Paint's stored price "100.00" differs from the "100.0" the editor shows, so a displayed
        // price can be told from a copied one.
        item.itemsArray.add(new String[]{"Paint", "2", "50", "2", "100.00"});
        item.itemsArray.add(new String[]{"Brush", "4", "12.5", "1", "50.00"});
        item.commentsArray.add("Paid in full");
        Paper.book("reciepts").write(id, item);
    }
}
