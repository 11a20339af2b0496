/*
 * Exercises the quotation form as reached through the design selector. The tests cover row
 * arithmetic and totals, terms and comments, the date and currency pickers, saving to the Paper
 * "quotations" book, sharing a PDF, the auto calculation switch, the switch to the receipt form
 * and the digit warning. setUp wipes the book, clears the static contextFrom fields and turns auto
 * calculation on, so each test starts from the same stored state. The helpers type into views by
 * id, or into a TableRow's children by position. They idle the main looper after clicks and edits,
 * so posted work has run before the assertions read the screen.
 */
package com.cybevik.quotationmaker;

import static com.cybevik.quotationmaker.TestApp.text;
import static com.cybevik.quotationmaker.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cybevik.quotationmaker.Activites.DesignSelectorActivity;
import com.cybevik.quotationmaker.Activites.HistoryfirstAcitivity;
import com.cybevik.quotationmaker.Activites.ReceptActivity;
import com.cybevik.quotationmaker.Dialogs.DialogAutoValidation;
import com.cybevik.quotationmaker.Dialogs.DilaogNoOFDigistExeeded;
import com.cybevik.quotationmaker.Models.RecordItemQuotations;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.paperdb.Paper;

/**
 * The quotation form (MainActivity) as the design selector opens it: form, save, share, the auto
 * calculation switch and the switch to the receipt form.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The application context, used for Paper and for preference reads and writes.
     */
    private Context ctx;

    @Before
    public void setUp() {
        TestApp.providers();
        ctx = RuntimeEnvironment.getApplication();
        // Paper needs init with a context before any book is used. destroy then removes every
        // record an earlier test left.
        Paper.init(ctx);
        Paper.book("quotations").destroy();
        // These static fields survive from test to test, so they are cleared here.
        MainActivity.contextFrom = "";
        HistoryfirstAcitivity.contextFrom = "";
        // Auto calculation on is the state most tests expect. autoCalculationSwitch turns it off
        // again for itself.
        PrefernceHeleper.saveAutoValdation(ctx, true);
    }

    /** Design selector → Quotation, as the user reaches the form. */
    private MainActivity open() {
        DesignSelectorActivity selector = TestApp.start(new Intent(ctx, DesignSelectorActivity.class));
        selector.findViewById(R.id.btnQuotation).performClick();
        // The click starts MainActivity; startNext builds the activity the selector started.
        return TestApp.startNext(selector);
    }



    /**
     * The item table's row count. A fresh form holds 2 rows in these tests, so the first row added
     * sits at index 2.
     */
    private static int rows(Activity a) {
        return ((TableLayout) a.findViewById(R.id.layoutParent)).getChildCount();
    }

    /**
     * Casts straight to TableRow, so an index holding another kind of view throws
     * ClassCastException.
     */
    private static TableRow row(Activity a, int index) {
        return (TableRow) ((TableLayout) a.findViewById(R.id.layoutParent)).getChildAt(index);
    }

    /** Quantity and unit price of a row: its children 1 and 2. */
    private static void typeRow(TableRow row, String quantity, String unitPrice) {
        ((EditText) row.getChildAt(1)).setText(quantity);
        ((EditText) row.getChildAt(2)).setText(unitPrice);
        // Lets work posted by the text changes run before any total is read.
        ShadowLooper.idleMainLooper();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The four fields Saripaar checks, plus the first row's description. */
    private static void fillRequired(Activity a) {
        type(a, R.id.editSubject, "Tiles for the lobby");
        type(a, R.id.editItemDescption, "Floor tiles");
        type(a, R.id.eidtQuantFirst, "3");
        type(a, R.id.editUnitPrice, "2.5");
    }

    private static ListView list(View view) {
        // Searches depth first: a ViewGroup's children are searched in order before the view
        // itself. Views that are not groups skip the loop. It returns null when no ListView is
        // found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    /** Rows, total, terms, comments, date and currency pickers, remembered unit. */
    @Test
    public void quotationForm() {
        MainActivity main = open();

        // 3 × 2.5 = 7.5, shown with two decimals in both the first row's price and the total.
        fillRequired(main);
        assertEquals("7.50", text(main, R.id.editPriceFrist));
        assertEquals("7.50", text(main, R.id.totalAmount));

        ((Spinner) main.findViewById(R.id.spinUniteType)).setSelection(2);
        // A Spinner selection reaches its listener through the looper, so the unit index is stored
        // only after idling.
        ShadowLooper.idleMainLooper();
        assertEquals("unit remembered", 2, PrefernceHeleper.getDefaultUniteIndex(ctx));

        click(main, R.id.btnPlusItem);
        TableRow added = row(main, 2);
        // Child 3 of an item row is its unit spinner. The new row starts on the stored index 2
        // rather than on the first unit.
        assertEquals("new row on the remembered unit", 2, ((Spinner) added.getChildAt(3)).getSelectedItemPosition());
        typeRow(added, "2", "4");
        assertEquals("8.00", ((TextView) added.findViewById(R.id.editPrice_row)).getText().toString());
        // 7.50 from the first row plus 2 × 4 = 8.00 gives 15.50.
        assertEquals("15.50", text(main, R.id.totalAmount));
        added.findViewById(R.id.btnDeletTableRow).performClick();
        assertEquals(2, rows(main));
        assertEquals("delete takes the row out of the total", "7.50", text(main, R.id.totalAmount));

        ViewGroup terms = main.findViewById(R.id.layoutTermConditions);
        click(main, R.id.btnPlusTOC);
        click(main, R.id.btnPlusTOC);
        // The second + term is refused while the first term is still empty, so only one term view
        // exists.
        assertEquals("an empty term blocks the next", 1, terms.getChildCount());
        terms.getChildAt(0).findViewById(R.id.btnDeletTOC).performClick();
        assertEquals(0, terms.getChildCount());
        ViewGroup comments = main.findViewById(R.id.layoutComments);
        click(main, R.id.btnPlusComents);
        assertEquals(1, comments.getChildCount());
        comments.getChildAt(0).findViewById(R.id.btnDeletTOC).performClick();
        assertEquals(0, comments.getChildCount());

        click(main, R.id.editDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero based, so 0 is shown as 1. The field writes day/month/year
        // with no zero padding.
        picker.updateDate(2024, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("15/1/2024", text(main, R.id.editDate));

        click(main, R.id.txtCurruncy);
        ListView list = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Builds the view of item 2 and clicks it by position. Item 2 is expected as "GBP £".
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals("GBP £", text(main, R.id.txtCurruncy));

        // A second form opened through the selector shows the currency and unit stored by the
        // first.
        MainActivity again = open();
        assertEquals("currency remembered", "GBP £", text(again, R.id.txtCurruncy));
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinUniteType)).getSelectedItemPosition());
    }

    /**
     * An empty subject shows its error and saves nothing (nor does a share it stops take the
     * next save's place); once typed, save writes the record to the "quotations" book and opens history.
     */
    @Test
    public void saveQuotation() {
        MainActivity main = open();
        type(main, R.id.editSerial, "Q-17");
        type(main, R.id.editCompany, "Harbor Hotel");
        type(main, R.id.editCompanyAddress, "1 Quay Road");
        fillRequired(main);
        // Clears only the subject, so it is the one required field missing when save runs.
        type(main, R.id.editSubject, "");
        click(main, R.id.btnSaveQuotaion);
        assertNotNull(((EditText) main.findViewById(R.id.editSubject)).getError());
        assertTrue(Paper.book("quotations").getAllKeys().isEmpty());
        // Nothing was started: the failed save does not open history.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Generate with the same empty subject is stopped too. Had it started anything, startNext
        // at the end would return that instead of the history screen.
        click(main, R.id.btnGenerateQuotaion);

        type(main, R.id.editSubject, "Tiles for the lobby");
        click(main, R.id.btnSaveQuotaion);
        List<String> keys = Paper.book("quotations").getAllKeys();
        assertEquals(1, keys.size());
        RecordItemQuotations record = Paper.book("quotations").read(keys.get(0));
        // The record's id equals its key in the book. The currency is the default "USD $", and the
        // total is the computed 7.50.
        assertEquals(Arrays.asList(keys.get(0), "Q-17", "Harbor Hotel", "1 Quay Road", "Tiles for the lobby",
                "USD $", "7.50"), Arrays.asList(record.getRecordID(), record.getSerialNo(), record.getCompany(),
                record.getAddress(), record.getSubject(), record.getCurruncy(), record.getTotalAmount()));
        // The first item row as saved: description, quantity, price, unit index 0 and row total.
        assertEquals(Arrays.asList("Floor tiles", "3", "2.5", "0", "7.50"),
                Arrays.asList(record.itemsArray.get(0)));
        assertTrue(TestApp.startNext(main) instanceof HistoryfirstAcitivity);
    }

    /** Save draws a key no record holds: with every other key from 1000 to 10000 taken, it gets 5000. */
    @Test
    public void saveTakesTheFreeKey() throws Exception {
        // one record written, its file copied to the other keys: 9000 writes take too long here
        Paper.book("quotations").write("1000", new RecordItemQuotations());
        // The stored file of key 1000, copied below under every other key through 10000 except
        // 5000.
        File first = new File(Paper.book("quotations").getPath("1000"));
        for (int key = 1001; key <= 10000; key++) {
            if (key != 5000) {
                Files.copy(first.toPath(), new File(Paper.book("quotations").getPath(String.valueOf(key))).toPath());
            }
        }
        MainActivity main = open();
        fillRequired(main);
        click(main, R.id.btnSaveQuotaion);
        // Keys 1000 to 10000 without 5000 make 9000, and the new save makes 9001, so no existing
        // key was reused.
        assertEquals("none overwritten", 9001, Paper.book("quotations").getAllKeys().size());
        // The save took the one free key in that range, so its record reads back under 5000.
        assertEquals("Tiles for the lobby", Paper.book("quotations").<RecordItemQuotations>read("5000").getSubject());
    }

    /** Share asks for storage first; once granted, SDK 35 writes the PDF under a name no sent file holds and starts the chooser. */
    @Test
    public void shareQuotation() throws Exception {
        // the PDF is built on the AsyncTask's thread: run it in step with the test
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The sent-items folder the share writes its PDF into.
        File folder = new File(new GeneralHelper(ctx).getSentItemsDirectoryName());
        // Fills names 10000 to 10999 except 10500 with empty files, so 10500.pdf is the only free
        // name in that range.
        for (int name = 10000; name < 11000; name++) {
            if (name != 10500) {
                new File(folder, name + ".pdf").createNewFile(); // sent before, every name but one
            }
        }
        MainActivity main = open();
        fillRequired(main);
        click(main, R.id.btnGenerateQuotaion);
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // The first click only requests the storage permission, as the first entry of the last
        // request.
        assertEquals(storage, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // With the permission now granted, the second click goes on to generate.
        click(main, R.id.btnGenerateQuotaion);
        // No image-or-PDF popup menu appears; generation goes straight to the PDF.
        assertNull("API 30+ shows no image/PDF popup", ShadowPopupMenu.getLatestPopupMenu());
        // Runs 3 seconds of queued main-thread work so generation and the share finish.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // 999 placeholders plus the new PDF make 1000 files, so none was replaced.
        assertEquals("none overwritten", 1000, folder.listFiles().length);
        assertTrue(new File(folder, "10500.pdf").length() > 0);
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(8888, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        assertEquals("com.cybevik.quotationmaker.fileprovider",
                ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        // The progress view is hidden again once the chooser has started.
        assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());
    }

    /**
     * The drawer switch asks before it changes; cancel reverts it, OK turns auto calculation
     * on; off makes the total typed by hand and save skips validation.
     */
    @Test
    public void autoCalculationSwitch() {
        // Starts with auto calculation off, unlike setUp.
        PrefernceHeleper.saveAutoValdation(ctx, false);
        MainActivity main = open();
        // The switch sits inside the action view of the drawer's auto validation item.
        SwitchCompat toggle = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_auto_validation).getActionView().findViewById(R.id.drawer_switch);
        assertFalse("off until the user turns it on", toggle.isChecked());
        // In manual mode the total field is enabled for typing.
        assertTrue(main.findViewById(R.id.totalAmount).isEnabled());
        assertNull("no dialog at start", ShadowDialog.getLatestDialog());

        // Clicking toggles the switch, and the form shows a confirmation dialog before storing
        // anything.
        toggle.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof DialogAutoValidation);
        // Cancel must uncheck the switch again and leave the stored preference false.
        confirm.findViewById(R.id.btnCancel).performClick();
        assertFalse("cancel reverts the switch", toggle.isChecked());
        assertFalse(PrefernceHeleper.getAutoValidation(ctx));

        toggle.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(PrefernceHeleper.getAutoValidation(ctx));
        // With auto on, the total field is disabled and filled in from the rows: 3 × 2.5 = 7.50.
        assertFalse("total computed, not typed", main.findViewById(R.id.totalAmount).isEnabled());
        fillRequired(main);
        assertEquals("7.50", text(main, R.id.totalAmount));

        toggle.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertFalse(PrefernceHeleper.getAutoValidation(ctx));
        assertTrue(main.findViewById(R.id.totalAmount).isEnabled());
        // The typed 100 must stay even after the quantity changes to 4, which in auto mode would
        // give 10.00.
        type(main, R.id.totalAmount, "100");
        type(main, R.id.eidtQuantFirst, "4");
        assertEquals("hand-typed total stays", "100", text(main, R.id.totalAmount));

        // An empty subject fails validation in auto mode. Here the save still writes one record,
        // holding the typed total.
        type(main, R.id.editSubject, "");
        click(main, R.id.btnSaveQuotaion);
        List<String> keys = Paper.book("quotations").getAllKeys();
        assertEquals("manual mode saves without validation", 1, keys.size());
        assertEquals("100", ((RecordItemQuotations) Paper.book("quotations").read(keys.get(0))).getTotalAmount());
    }

    /** Receipt in spinner2 opens the receipt form, which the next start shows too. */
    @Test
    public void switchToReceipt() {
        MainActivity main = open();
        ((Spinner) main.findViewById(R.id.spinner2)).setSelection(1);
        // The spinner's listener runs through the looper. It finishes the form and stores "recept"
        // as the default form.
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
        assertEquals("recept", Config.getDefaultActivity(ctx));
        assertTrue(TestApp.startNext(main) instanceof ReceptActivity);

        // A direct start of MainActivity reads the stored default and hands over to the receipt
        // form at once.
        MainActivity next = TestApp.start(new Intent(ctx, MainActivity.class));
        assertTrue("the next start moves on", next.isFinishing());
        assertTrue(TestApp.startNext(next) instanceof ReceptActivity);
    }

    /** Row sums over several rows; blank or "." counts 0, and a row with "." blocks + item. */
    @Test
    public void rowSums() {
        MainActivity main = open();
        type(main, R.id.editItemDescption, "Cement");
        type(main, R.id.eidtQuantFirst, "2");
        type(main, R.id.editUnitPrice, "3.5");
        click(main, R.id.btnPlusItem);
        ((EditText) row(main, 2).getChildAt(0)).setText("Sand");
        typeRow(row(main, 2), "1", "10");
        // 2 × 3.5 = 7 plus 1 × 10 = 10 gives 17.00.
        assertEquals("17.00", text(main, R.id.totalAmount));

        click(main, R.id.btnPlusItem);
        ((EditText) row(main, 3).getChildAt(0)).setText("Gravel");
        click(main, R.id.btnPlusItem);
        // Row 3 has no quantity yet, so + item adds nothing and the table stays at 4 rows.
        assertEquals("an empty quantity blocks + item", 4, rows(main));
        typeRow(row(main, 3), ".", "5");
        ((EditText) row(main, 2).getChildAt(2)).setText("12");
        // Row 3's "." counts as 0, and row 2's price is now 12: 7 + 1 × 12 + 0 = 19.00.
        assertEquals("\".\" counts as 0", "19.00", text(main, R.id.totalAmount));
        // With "." in row 3's quantity, + item puts an error on that field and adds no row.
        click(main, R.id.btnPlusItem);
        assertEquals("illegal point placement", ((EditText) row(main, 3).getChildAt(1)).getError().toString());
        assertEquals(4, rows(main));
    }

    /** More than 7 digits in quantity and unit price together shows the warning, yet still computes. */
    @Test
    public void digitWarning() {
        MainActivity main = open();
        type(main, R.id.eidtQuantFirst, "123");
        type(main, R.id.editUnitPrice, "4567");
        // 3 + 4 = 7 digits across quantity and price is the limit, so no dialog appears.
        assertNull("7 digits are allowed", ShadowDialog.getLatestDialog());
        type(main, R.id.editUnitPrice, "45678");
        // 3 + 5 = 8 digits goes over the limit, and the warning dialog shows.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof DilaogNoOFDigistExeeded && warning.isShowing());
        // The total is still computed: 123 × 45678 = 5618394.
        assertEquals("5618394.00", text(main, R.id.totalAmount));
    }
}
