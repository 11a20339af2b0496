/*
 * Drives the receipt form under Robolectric as a user would: it types into fields, clicks buttons,
 * idles the main looper, and then reads the shown text, the records in the "reciepts" Paper book,
 * the PDF in the sent-items folder and the intents that were started. setUp empties that book and
 * resets the static routing fields of the three activities, because statics keep their values from
 * one test method to the next. The helpers open the form through the design selector, fill a fixed
 * two-row order (2 × 50 and 1 × 25, subtotal 125), and count exceeded dialogs. Most tests build on
 * that 125 subtotal.
 */
package com.cybevik.quotationmaker.Activites;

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
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cybevik.quotationmaker.Config;
import com.cybevik.quotationmaker.Dialogs.DialogRecievedExeeded;
import com.cybevik.quotationmaker.GeneralHelper;
import com.cybevik.quotationmaker.MainActivity;
import com.cybevik.quotationmaker.Models.RecordItemReciept;
import com.cybevik.quotationmaker.R;
import com.cybevik.quotationmaker.TestApp;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import io.paperdb.Paper;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The receipt form (ReceptActivity) as the design selector opens it: sums, remembered fields,
 * save, share and the switch to the quotation form, then the rules of the totals.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceptActivityTest {

    private Context ctx;

    @Before
    public void setUp() {
        TestApp.providers();
        // The application context, set afresh for each test.
        ctx = RuntimeEnvironment.getApplication();
        Paper.init(ctx);
        // Emptying the book lets the tests count keys from zero, as saveReceipt and
        // saveTakesAFreeKey do.
        Paper.book("reciepts").destroy();
        // A routing value left by an earlier test, such as the "reciept" that a save sets for
        // history, would otherwise steer this test's activities.
        ReceptActivity.contextFrom = "";
        ReceptActivity.headerForNow = "";
        ReceptActivity.footerForNow = "";
        ReceptActivity.imageShouldbeSaved = false;
        MainActivity.contextFrom = "";
        HistoryfirstAcitivity.contextFrom = "";
    }

    /** Design selector → Receipt, as the user reaches the form. */
    private ReceptActivity open() {
        DesignSelectorActivity selector = TestApp.start(new Intent(ctx, DesignSelectorActivity.class));
        // The click starts the receipt form from the selector, and startNext brings up the
        // activity that was started.
        selector.findViewById(R.id.btnReceipt).performClick();
        return TestApp.startNext(selector);
    }



    /**
     * Child 0 of layoutParent is not an item row; index 1 is the first item row and each + item
     * appends after it, so the second item is at 2. An index past the end gives null and fails
     * when the row is used.
     */
    private static TableRow row(Activity a, int index) {
        return (TableRow) ((TableLayout) a.findViewById(R.id.layoutParent)).getChildAt(index);
    }

    /** Items 2 × 50 on the first row and, after + item, 1 × 25. */
    private static void items(Activity a) {
        // The first item row is reached through view ids; rows added later are reached by child
        // position.
        type(a, R.id.editItemDescption, "Chairs");
        type(a, R.id.eidtQuantFirst, "2");
        type(a, R.id.editUnitPrice, "50");
        a.findViewById(R.id.btnPlusItem).performClick();
        ShadowLooper.idleMainLooper();
        // In an added row, children 0, 1 and 2 are description, quantity and unit price, in that
        // order.
        TableRow added = row(a, 2);
        ((EditText) added.getChildAt(0)).setText("Desk");
        ((EditText) added.getChildAt(1)).setText("1");
        ((EditText) added.getChildAt(2)).setText("25");
        // Lets any work that the text changes posted run before the caller reads totals.
        ShadowLooper.idleMainLooper();
    }

    /**
     * ShadowDialog keeps every dialog shown during the test, so this count is cumulative and
     * includes dialogs already dismissed.
     */
    private static int exceededShown() {
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DialogRecievedExeeded) {
                n++;
            }
        }
        return n;
    }

    /** Subtotal, tax, final total, received and balance; the exceeded dialog shows once. */
    @Test
    public void receiptTotals() {
        ReceptActivity form = open();
        items(form);
        assertEquals("100.0", text(form, R.id.editPriceFrist));
        // The added row shows its price with two decimals, while the first row shows 100.0.
        assertEquals("25.00", ((TextView) row(form, 2).findViewById(R.id.editPrice_row)).getText().toString());
        assertEquals("subtotal", "125.0", text(form, R.id.totalAmount));

        // 10 % of 125 is 12.5, so the final total is 125 + 12.5 = 137.5; received follows it and
        // the balance is 0.
        type(form, R.id.editPercentQuant, "10");
        assertEquals("tax", "12.5", text(form, R.id.txtPercentValue));
        assertEquals("final total", "137.5", text(form, R.id.txtToatlFinal));
        assertEquals("received filled to the total", "137.5", text(form, R.id.editRecievedTotal));
        assertEquals("0.0", text(form, R.id.txtBanace));

        type(form, R.id.editRecievedTotal, "100");
        // 137.5 - 100 = 37.5.
        assertEquals("37.5", text(form, R.id.txtBanace));
        assertEquals(0, exceededShown());

        // 150 is more than the 137.5 total, which shows the dialog and gives a balance of 137.5 -
        // 150 = -12.5.
        type(form, R.id.editRecievedTotal, "150");
        assertEquals(1, exceededShown());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("overpaid: negative balance", "-12.5", text(form, R.id.txtBanace));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // These entries overpay again (1500, 160) and add no second dialog, even after the first
        // was closed with OK.
        type(form, R.id.editRecievedTotal, "1500");
        type(form, R.id.editRecievedTotal, "100");
        type(form, R.id.editRecievedTotal, "160");
        assertEquals("shown once per form", 1, exceededShown());
    }

    /** The tax percent and received-by come back on the next open, and the tax applies. */
    @Test
    public void taxPercentAndReceivedByRemembered() {
        ReceptActivity form = open();
        type(form, R.id.editPercentQuant, "10");
        type(form, R.id.editRecievedBy, "Sam Lee");

        // A second open makes a new ReceptActivity instance, so the values have to come from
        // storage.
        ReceptActivity again = open();
        assertEquals("10.0", text(again, R.id.editPercentQuant));
        assertEquals("Sam Lee", text(again, R.id.editRecievedBy));
        type(again, R.id.eidtQuantFirst, "2");
        type(again, R.id.editUnitPrice, "50");
        // The reloaded 10 % applies to the new 2 × 50 = 100: the tax is 10.00 and the total 110.0.
        assertEquals("10.00", text(again, R.id.txtPercentValue));
        assertEquals("110.0", text(again, R.id.txtToatlFinal));
    }

    /**
     * An empty bill-to saves nothing; filled, save writes the "reciepts" book and opens
     * history on the receipts tab.
     */
    @Test
    public void saveReceipt() {
        ReceptActivity form = open();
        items(form);
        type(form, R.id.editPercentQuant, "10");
        type(form, R.id.editRecievedTotal, "100");
        type(form, R.id.editbillNo, "R-9");
        type(form, R.id.editContact, "555 0100");
        type(form, R.id.editCompanyAddress, "2 Mill Lane");
        type(form, R.id.editRecievedBy, "Sam Lee");
        ((CheckBox) form.findViewById(R.id.checkbox_cash)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.checkbox_bank_transfer)).setChecked(true);

        // The first save runs with bill-to empty: it sets an error on the field, writes no key and
        // starts no activity.
        form.findViewById(R.id.btnSaveQuotaion).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull("bill-to is required", ((EditText) form.findViewById(R.id.editCompany)).getError());
        assertTrue(Paper.book("reciepts").getAllKeys().isEmpty());
        assertNull(shadowOf(form).getNextStartedActivity());

        type(form, R.id.editCompany, "Oak Cafe");
        form.findViewById(R.id.btnSaveQuotaion).performClick();
        ShadowLooper.idleMainLooper();
        List<String> keys = Paper.book("reciepts").getAllKeys();
        assertEquals(1, keys.size());
        RecordItemReciept r = Paper.book("reciepts").read(keys.get(0));
        // The record's ID is the same string as its book key.
        assertEquals(keys.get(0), r.getRecordID());
        assertEquals(Arrays.asList("R-9", "Oak Cafe", "555 0100", "2 Mill Lane", "USD $", "Sam Lee"),
                Arrays.asList(r.getSerialNo(), r.getBillTo(), r.getContact(), r.getAddress(),
                        r.getCurruncy(), r.getRecievedby()));
        // Extras is "" because it was never typed, and percent and received are stored as typed
        // ("10", "100") while the totals keep their shown form.
        assertEquals(Arrays.asList("125.0", "10", "12.5", "", "137.5", "100", "37.5"),
                Arrays.asList(r.getSubTotal(), r.getPercentValue(), r.getTaxAmount(), r.getExtrasValue(),
                        r.getTotalFinal(), r.getRecievedTotal(), r.getBalanceAmount()));
        // The cash-type array reflects the cash and bank transfer boxes checked above, asserted as
        // the code writes it.
        assertEquals(Arrays.asList("1", "0", "2"), Arrays.asList(r.getCashType()));
        // Each item array holds description, quantity, unit price, a "0" and the row price
        // formatted as it was shown.
        assertEquals(Arrays.asList("Chairs", "2", "50", "0", "100.0"), Arrays.asList(r.itemsArray.get(0)));
        assertEquals(Arrays.asList("Desk", "1", "25", "0", "25.00"), Arrays.asList(r.itemsArray.get(1)));

        // Saving sets history's contextFrom to "reciept"; history opens on tab 1 and clears it to
        // "", so a later history open is not steered.
        assertEquals("reciept", HistoryfirstAcitivity.contextFrom);
        HistoryfirstAcitivity history = TestApp.startNext(form);
        assertEquals("receipts tab", 1, ((ViewPager) history.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("", HistoryfirstAcitivity.contextFrom);
    }

    /** Share asks for storage first; granted, it writes the receipt PDF and starts the chooser. */
    @Test
    public void shareReceipt() throws Exception {
        ReceptActivity form = open();
        type(form, R.id.editCompany, "Oak Cafe");
        items(form);
        type(form, R.id.editPercentQuant, "10");
        ShadowActivity shadow = shadowOf(form);
        // The assertions below expect this folder to exist and be empty; listFiles on a missing
        // folder returns null and would fail.
        File sentItems = new File(new GeneralHelper(ctx).getSentItemsDirectoryName());

        form.findViewById(R.id.btnGenerateQuotaion).performClick();
        // Idling three seconds lets delayed work run; without permission the click only asks for
        // WRITE_EXTERNAL_STORAGE.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("nothing written before the grant", 0, sentItems.listFiles().length);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The same click after the grant writes one PDF and opens the chooser.
        form.findViewById(R.id.btnGenerateQuotaion).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        File[] sent = sentItems.listFiles();
        assertEquals(1, sent.length);
        assertTrue(sent[0].getName().endsWith(".pdf"));
        String pdf = PdfTextExtractor.getTextFromPage(new PdfReader(sent[0].getAbsolutePath()), 1);
        // 137.5 is the total with 10 % tax on 125.
        assertTrue(pdf, pdf.contains("Oak Cafe") && pdf.contains("Desk") && pdf.contains("137.5"));

        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        // The chooser is started for a result with request code 8888 and wraps the send intent in
        // EXTRA_INTENT.
        assertEquals(8888, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
    }

    /**
     * Sums of cents that binary arithmetic can't hold exactly (98.7 + 7.4 + 5) show, save and print
     * as cents, through the tax, extras and received watchers.
     */
    @Test
    public void totalsShownSavedAndPrintedInCents() throws Exception {
        // Granting first lets the generate click below write its PDF at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReceptActivity form = open();
        type(form, R.id.editCompany, "Oak Cafe");
        String[][] items = {{"Cups", "4", "18.75"}, {"Lids", "6", "3.40"}, {"Straws", "3", "1.10"}};
        // Row i + 1 holds item i; each item after the first adds a row first.
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                form.findViewById(R.id.btnPlusItem).performClick();
            }
            for (int j = 0; j < 3; j++) {
                ((EditText) row(form, i + 1).getChildAt(j)).setText(items[i][j]);
            }
            ShadowLooper.idleMainLooper();
        }
        // The subtotal is 4 × 18.75 + 6 × 3.40 + 3 × 1.10 = 75 + 20.4 + 3.3 = 98.7. Tax 7.5 % of
        // that is 7.4025, cut to 7.4, and the total is 98.7 + 7.4 + 5 = 111.1.
        type(form, R.id.editExtras, "5");
        type(form, R.id.editPercentQuant, "7.5");
        assertEquals("98.7 7.4 111.1", text(form, R.id.totalAmount) + " " + text(form, R.id.txtPercentValue) + " " + text(form, R.id.txtToatlFinal));
        type(form, R.id.editRecievedTotal, "80");
        // Typing extras again after received is 80 recomputes the total but keeps received, so the
        // balance is 111.1 - 80 = 31.1.
        type(form, R.id.editExtras, "5");
        assertEquals("111.1 31.1", text(form, R.id.txtToatlFinal) + " " + text(form, R.id.txtBanace));

        form.findViewById(R.id.btnGenerateQuotaion).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        File[] sent = new File(new GeneralHelper(ctx).getSentItemsDirectoryName()).listFiles();
        String pdf = PdfTextExtractor.getTextFromPage(new PdfReader(sent[0].getAbsolutePath()), 1);
        assertTrue(pdf, pdf.contains("Total: 111.1 USD $") && pdf.contains("Balance: 31.1 USD $"));
        form.findViewById(R.id.btnSaveQuotaion).performClick();
        ShadowLooper.idleMainLooper();
        // The book holds only this save, so its single key is read.
        RecordItemReciept r = Paper.book("reciepts").read(Paper.book("reciepts").getAllKeys().get(0));
        assertEquals("111.1 80 31.1", r.getTotalFinal() + " " + r.getRecievedTotal() + " " + r.getBalanceAmount());
    }

    /** Quotation in spinner2 opens the quotation form, which the next start shows too. */
    @Test
    public void switchToQuotation() {
        ReceptActivity form = open();
        // Opening through the selector leaves "recept" as the stored default form.
        assertEquals("recept", Config.getDefaultActivity(ctx));
        // (position, false): Robolectric's one-argument setSelection fires the listener a second time
        ((Spinner) form.findViewById(R.id.spinner2)).setSelection(1, false);
        ShadowLooper.idleMainLooper();
        // Choosing quotation finishes this form, stores "quotation" and starts MainActivity.
        assertTrue(form.isFinishing());
        assertEquals("quotation", Config.getDefaultActivity(ctx));
        assertTrue(TestApp.startNext(form) instanceof MainActivity);

        // A fresh MainActivity neither finishes nor starts another activity, because the stored
        // default is now the quotation form.
        MainActivity next = TestApp.start(new Intent(ctx, MainActivity.class));
        assertFalse("the next start stays on the quotation form", next.isFinishing());
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    /**
     * Extras add to the final total without resetting received (the balance shows the gap); tax
     * changes and item changes reset received; empty or "." fields count as 0.
     */
    @Test
    public void taxExtrasAndBalance() {
        ReceptActivity form = open();
        items(form);
        type(form, R.id.editPercentQuant, "10");
        // The total is 125 + 12.5 + 2.5 = 140.0. Received stays at 137.5, so the balance shows the
        // 2.5 gap.
        type(form, R.id.editExtras, "2.5");
        assertEquals("140.0", text(form, R.id.txtToatlFinal));
        assertEquals("received kept", "137.5", text(form, R.id.editRecievedTotal));
        assertEquals("2.5", text(form, R.id.txtBanace));

        // Tax 20 % of 125 is 25.0, and the total is 125 + 25 + 2.5 = 152.5. A tax change resets
        // received to the total.
        type(form, R.id.editPercentQuant, "20");
        assertEquals("25.0", text(form, R.id.txtPercentValue));
        assertEquals("tax keeps the extras", "152.5", text(form, R.id.txtToatlFinal));
        assertEquals("152.5", text(form, R.id.editRecievedTotal));
        assertEquals("0.0", text(form, R.id.txtBanace));

        // An empty tax counts as 0: the total is 125 + 2.5 = 127.5, and the stored tax becomes
        // "0.0".
        type(form, R.id.editPercentQuant, "");
        assertEquals("0.0", text(form, R.id.txtPercentValue));
        assertEquals("127.5", text(form, R.id.txtToatlFinal));
        assertEquals("0.0", Config.getTaxValue(ctx));
        // "." in extras counts as 0, which leaves the total at 125.0.
        type(form, R.id.editExtras, ".");
        assertEquals("125.0", text(form, R.id.txtToatlFinal));

        type(form, R.id.editPercentQuant, "10");
        type(form, R.id.editExtras, "2.5");
        // Deleting the 1 × 25 row leaves a subtotal of 100. The tax is 10.00, the total 100 + 10 +
        // 2.5 = 112.5, and received is reset to it.
        row(form, 2).findViewById(R.id.btnDeletTableRow).performClick();
        assertEquals("delete recomputes", "100.0", text(form, R.id.totalAmount));
        assertEquals("10.00", text(form, R.id.txtPercentValue));
        assertEquals("112.5", text(form, R.id.txtToatlFinal));
        assertEquals("112.5", text(form, R.id.editRecievedTotal));
        type(form, R.id.editRecievedTotal, "");
        assertEquals("nothing received: all due", "112.5", text(form, R.id.txtBanace));
    }

    /**
     * roundMyData cuts to two places toward minus infinity (tax 1.22 % of 125 = 1.525 shows 1.52),
     * and must not lose a cent where binary arithmetic lands just under it (137.5 - 137.3).
     */
    @Test
    public void twoPlaceRounding() {
        // 12.349 gives 12.34, a cut and not a round to 12.35; the zero delta demands exact
        // equality.
        assertEquals(12.34, ReceptActivity.roundMyData(12.349, 2), 0);
        // -1.234 gives -1.24, since cutting toward minus infinity moves negatives down.
        assertEquals(-1.24, ReceptActivity.roundMyData(-1.234, 2), 0);
        // The double for 115.0 / 100 lies just below 1.15 and times 100 gives 114.999…; the
        // expected 1.15 checks that this cent is not lost.
        assertEquals(1.15, ReceptActivity.roundMyData(115.0 / 100 * 1, 2), 0);

        ReceptActivity form = open();
        items(form);
        // 1.22 % of 125 is 1.525, shown as 1.52, so the total is 126.52 and 126.52 - 126.5 leaves
        // 0.02.
        type(form, R.id.editPercentQuant, "1.22");
        assertEquals("1.52", text(form, R.id.txtPercentValue));
        assertEquals("126.52", text(form, R.id.txtToatlFinal));
        type(form, R.id.editRecievedTotal, "126.5");
        assertEquals("0.02", text(form, R.id.txtBanace));
        type(form, R.id.editPercentQuant, "");
        // With tax at 10 the total is 137.5 again; 137.5 - 137.3 is just under 0.2 in binary, yet
        // it shows 0.2.
        type(form, R.id.editPercentQuant, "10");
        type(form, R.id.editRecievedTotal, "137.3");
        assertEquals("0.2", text(form, R.id.txtBanace));
    }

    /**
     * A cleared quantity counts as 0 in the row price and the totals; the share it holds back
     * doesn't turn the next save into a share.
     */
    @Test
    public void clearedQuantityAndSaveAfterAHeldBackShare() {
        // With storage granted, the share is held back only by the field check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReceptActivity form = open();
        type(form, R.id.editCompany, "Oak Cafe");
        items(form);
        EditText quantity = (EditText) row(form, 2).getChildAt(1);
        // Clearing the 1 × 25 row's quantity makes its price 0.00 and the subtotal 100.0.
        quantity.setText("");
        assertEquals("0.00 100.0", ((TextView) row(form, 2).findViewById(R.id.editPrice_row)).getText() + " " + text(form, R.id.totalAmount));

        form.findViewById(R.id.btnGenerateQuotaion).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNotNull("held back", quantity.getError());
        quantity.setText("1");
        // After the quantity is refilled, save writes exactly one record and does not share.
        form.findViewById(R.id.btnSaveQuotaion).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, Paper.book("reciepts").getAllKeys().size());
    }

    /** A header tap left without a choice doesn't make the footer's From saved open headers too. */
    @Test
    public void onlyTheLastTappedOfHeaderAndFooterIsPicked() {
        // Started directly, without the selector, since only the header and footer buttons are
        // used.
        ReceptActivity form = TestApp.start(new Intent(ctx, ReceptActivity.class));
        HeadersFootersActivityTest.button(form, R.string.quot_edit_header).performClick();
        HeadersFootersActivityTest.popup(HeadersFootersActivityTest.button(form, R.string.quot_edit_footer), R.id.btn_from_saved);
        // The footer's From saved starts ActivityFooters; the null that follows shows that no
        // headers screen was started as well.
        assertEquals(ActivityFooters.class.getName(), shadowOf(form).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertNull(shadowOf(form).getNextStartedActivityForResult());
    }

    /** With every key but one taken, a save takes the free one and overwrites no receipt. */
    @Test
    public void saveTakesAFreeKey() {
        // Writes keys 1000 to 10000 except 5000, which is 9000 entries. A save that took a used
        // key would leave 9000 and overwrite one of them.
        for (int key = 1000; key <= 10000; key++) {
            if (key != 5000) {
                Paper.book("reciepts").write(String.valueOf(key), "earlier");
            }
        }
        ReceptActivity form = open();
        type(form, R.id.editCompany, "Oak Cafe");
        items(form);
        form.findViewById(R.id.btnSaveQuotaion).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(9001, Paper.book("reciepts").getAllKeys().size());
        assertEquals("Oak Cafe", Paper.book("reciepts").<RecordItemReciept>read("5000").getBillTo());
    }
}
