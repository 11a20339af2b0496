/*
 * Tests GeneralHelper: eval's arithmetic, the quotation and receipt PDFs with the chooser that
 * shares them, and the header/footer image save when its folder cannot be written. The PDF tests
 * start the real form so the helper has an activity to share from. shared() then checks the
 * chooser the save started and extracts the PDF's text with iText for content checks.
 */
package com.cybevik.quotationmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.cybevik.quotationmaker.Activites.ReceptActivity;
import com.cybevik.quotationmaker.Models.RecordItemQuotations;
import com.cybevik.quotationmaker.Models.RecordItemReciept;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * GeneralHelper's rules: the receipt arithmetic, the PDFs the forms share and the header/footer save.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralHelperTest {

    @Before
    public void setUp() {
        // Both forms keep contextFrom in a static field, which outlives a single test. Clearing it
        // keeps one test's value from changing how the next test's form behaves.
        MainActivity.contextFrom = "";
        ReceptActivity.contextFrom = "";
    }

    @Test
    public void evalHandlesEachOperatorAndPrecedence() {
        GeneralHelper helper = new GeneralHelper(RuntimeEnvironment.getApplication());
        assertEquals(37.5, helper.eval("12.5*3"), 1e-9);
        assertEquals(110.5, helper.eval("100.0+7.0+3.5"), 1e-9);
        assertEquals(10.5, helper.eval("110.5-100.0"), 1e-9);
        assertEquals(2.5, helper.eval("10.0/4"), 1e-9);
        // As the receipt screens build them: Double.toString forms, a negative received amount.
        assertEquals(1.00000025E7, helper.eval("1.0E7+2.5"), 1e-9);
        // A double minus reads as subtracting a negative: 10.0 - (-5.0) = 15.0.
        assertEquals(15.0, helper.eval("10.0--5.0"), 1e-9);
        // Multiplication binds first: 7.0*2 = 14, and 100 + 14 = 114.
        assertEquals(114.0, helper.eval("100.0+7.0*2"), 1e-9);
        // Equal-rank operators go left to right: (4/2)*3 = 6, then 10 - 6 = 4.
        assertEquals(4.0, helper.eval("10-4/2*3"), 1e-9);
        // Subtraction is left associative: (2-3)-4 = -5, not 2-(3-4) = 3.
        assertEquals(-5.0, helper.eval("2-3-4"), 1e-9);
    }

    @Test
    public void evalRejectsBadInput() {
        GeneralHelper helper = new GeneralHelper(RuntimeEnvironment.getApplication());
        // These inputs must each throw NumberFormatException: empty text, a trailing operator,
        // letters, a second decimal point, an unknown symbol and a lone point. Any return value
        // fails the test.
        for (String bad : new String[]{"", "5*", "abc", "1.2.3", "2+x", "."}) {
            try {
                helper.eval(bad);
                fail("no error for \"" + bad + "\"");
            } catch (NumberFormatException expected) {
                // the callers' input is rejected, not read as a number
            }
        }
    }

    @Test
    public void quotationPdfHoldsTheRecordAndIsShared() throws Exception {
        TestApp.providers();
        MainActivity form = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecordItemQuotations record = new RecordItemQuotations();
        record.setDate("05/03/2026");
        record.setSerialNo("Q-101");
        record.setCompany("Noor Traders");
        record.setAddress("12 Mall Road");
        record.setSubject("Cement supply");
        // Index 0 of the currency list, which the checks expect printed as "USD $" after the
        // total.
        record.setCurruncy(GeneralHelper.getCurruncyList()[0]);
        record.setDearSir("Dear Sir,");
        record.setDescription("Please find our rates below.");
        record.setThanks("Thank you for your business");
        record.setTotalAmount("11.0");
        // An item row holds description, quantity, unit price, unit index and row total. Unit
        // index 2 is expected back as "Kg" in the PDF.
        record.itemsArray.add(new String[]{"Portland cement", "2", "5.50", "2", "11.0"});
        record.termsArray.add("Valid for 30 days");
        record.commentsArray.add("Delivery in 3 days");

        GeneralHelper helper = new GeneralHelper(form);
        // The two bitmaps serve as header and footer images. "10001" becomes the PDF's file name
        // in the sent-items folder.
        helper.savePdfFileForMainActivity("10001", record, picture(Color.BLUE), picture(Color.GREEN), form);

        String text = shared(form, new File(helper.getSentItemsDirectoryName(), "10001.pdf"));
        for (String expected : new String[]{"05/03/2026", "Q-101", "Noor Traders", "12 Mall Road",
                "Cement supply", "Dear Sir,", "Please find our rates below.", "Portland cement", "Kg", "5.50",
                "11.0 USD $", "Valid for 30 days", "Delivery in 3 days", "Thank you for your business"}) {
            assertTrue("PDF lacks \"" + expected + "\":\n" + text, text.contains(expected));
        }
    }

    @Test
    public void receiptPdfHoldsTheRecordAndIsShared() throws Exception {
        TestApp.providers();
        ReceptActivity form = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), ReceptActivity.class));
        RecordItemReciept record = new RecordItemReciept();
        record.setDate("06/03/2026");
        record.setSerialNo("R-7");
        record.setBillTo("Noor Traders");
        record.setContact("0300-1234567");
        record.setAddress("12 Mall Road");
        // Index 1 of the currency list, expected printed as "EUR €" after each amount.
        record.setCurruncy(GeneralHelper.getCurruncyList()[1]);
        record.setSubTotal("11.0");
        record.setPercentValue("5");
        record.setTaxAmount("0.55");
        record.setExtrasValue("1.0");
        record.setTotalFinal("12.55");
        record.setRecievedTotal("10.0");
        record.setBalanceAmount("2.55");
        record.setRecievedby("Ali Raza");
        // One flag per payment kind. With "1", "0", "2" the text must list "Cash, Bank transfer"
        // and must not list card.
        record.setCashType(new String[]{"1", "0", "2"});
        // Unit index 4 is expected back as "Mtr"; the row total is 4 × 2.75 = 11.0.
        record.itemsArray.add(new String[]{"Steel rod", "4", "2.75", "4", "11.0"});
        record.commentsArray.add("Paid at the counter");

        GeneralHelper helper = new GeneralHelper(form);
        helper.savePdfFileRecept("10002", record, picture(Color.BLUE), picture(Color.GREEN), form);

        String text = shared(form, new File(helper.getSentItemsDirectoryName(), "10002.pdf"));
        for (String expected : new String[]{"06/03/2026", "R-7", "Noor Traders", "0300-1234567", "12 Mall Road",
                "Steel rod", "Mtr", "2.75", "11.0 EUR €", "5%", "0.55 EUR €", "1.0 EUR €", "12.55 EUR €",
                "10.0 EUR €", "2.55 EUR €", "Cash, Bank transfer", "Ali Raza", "Paid at the counter"}) {
            assertTrue("PDF lacks \"" + expected + "\":\n" + text, text.contains(expected));
        }
        // The middle flag is "0", so card must appear nowhere in the text.
        assertFalse("unchecked card listed", text.contains("Card"));
    }

    @Test
    public void headerFooterSaveGivesEmptyPathWhenTheFolderCannotBeWritten() throws Exception {
        GeneralHelper helper = new GeneralHelper(RuntimeEnvironment.getApplication());
        // The steps below replace this folder with an ordinary file of the same name, so no image
        // can be written inside it.
        File headers = new File(helper.getHeadertDirectoryName());
        // The folder must already exist as a directory: listFiles gives null otherwise, and the
        // loop throws.
        for (File file : headers.listFiles()) {
            file.delete();
        }
        // File.delete removes only an empty directory, hence the loop above.
        assertTrue(headers.delete());
        assertTrue("Headers made a plain file", headers.createNewFile());

        // The failed header save reports an empty string instead of throwing. The footer folder is
        // untouched, so its save still writes 502.jpg with content.
        assertEquals("", helper.saveHeaderfooterItem(picture(Color.BLUE), "501", "header"));
        String footer = helper.saveHeaderfooterItem(picture(Color.GREEN), "502", "footer");
        assertEquals(new File(helper.getFooterDirectoryName(), "502.jpg").getPath(), footer);
        assertTrue(new File(footer).length() > 0);
    }

    private static Bitmap picture(int color) {
        // 400 by 80 pixels filled with one colour, enough for a nonempty image.
        Bitmap bitmap = Bitmap.createBitmap(400, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Checks the share chooser offers the PDF for result 8888 and returns the PDF's text. */
    private static String shared(Activity form, File pdf) throws Exception {
        // The save must have started the chooser for a result with request code 8888, wrapping an
        // ACTION_SEND of type application/pdf.
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(8888, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // The stream must be the FileProvider URI of exactly this file under the app's
        // fileprovider authority.
        Uri expected = FileProvider.getUriForFile(form, "com.cybevik.quotationmaker.fileprovider", pdf);
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));

        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        // iText numbers pages from 1, so the loop runs from 1 to the page count inclusive, ending
        // each page's text with a newline.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        // Releases the PDF file before the caller's assertions run.
        reader.close();
        return text.toString();
    }
}
