/*
 * Checks that choosing Arabic in the drawer's language dialog finishes the quotation form and
 * reopens it in Arabic with a right-to-left layout. A fresh start of either form must stay in
 * Arabic and still compute totals. Choosing English must then bring back English text and
 * left-to-right layout. choose() opens the dialog from its drawer item, clicks a language and
 * returns the form started in place of the finished one. share() fills in a quotation, generates
 * its PDF and returns the first page's text. The default locale is saved in setUp and restored
 * after each test, so a changed default does not reach later tests.
 */
package com.cybevik.quotationmaker.LanguageWork;

import static com.cybevik.quotationmaker.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cybevik.quotationmaker.Activites.HistoryfirstAcitivity;
import com.cybevik.quotationmaker.Activites.ReceptActivity;
import com.cybevik.quotationmaker.Config;
import com.cybevik.quotationmaker.GeneralHelper;
import com.cybevik.quotationmaker.MainActivity;
import com.cybevik.quotationmaker.PrefernceHeleper;
import com.cybevik.quotationmaker.R;
import com.cybevik.quotationmaker.TestApp;
import com.google.android.material.navigation.NavigationView;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The drawer's change language reopens the form in Arabic (right to left), the next start
 * keeps it and the forms still compute; English brings it back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseLanguageDialogTest {

    private Application app;
    /**
     * The default locale as found before the test, put back by restoreLocale.
     */
    private Locale locale;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        locale = Locale.getDefault();
        TestApp.providers();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static MainActivity choose(MainActivity form, int language) {
        NavigationView nav = form.findViewById(R.id.nav_view);
        form.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_change_language));
        // The latest dialog is the language chooser just opened; its language entries are found by
        // id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(language).performClick();
        // Picking a language finishes the current form. startNext returns the activity started in
        // its place.
        assertTrue("form reopens", form.isFinishing());
        return TestApp.startNext(form);
    }

    /**
     * The history entry's title, a label that follows the chosen language.
     */
    private static String historyTitle(MainActivity form) {
        NavigationView nav = form.findViewById(R.id.nav_view);
        return nav.getMenu().findItem(R.id.nav_slideshow).getTitle().toString();
    }

    /**
     * The same values every time: 3 × 2.5 = 7.5 for the first row.
     */
    private static void type(android.app.Activity form, int quantity, int unitPrice) {
        ((EditText) form.findViewById(quantity)).setText("3");
        ((EditText) form.findViewById(unitPrice)).setText("2.5");
    }

    @Test
    public void arabicReopensFormRightToLeftAndStaysUntilEnglish() throws Exception {
        // Auto calculation is on, so the form computes totals from the typed row.
        PrefernceHeleper.saveAutoValdation(app, true);
        MainActivity form = TestApp.start(new Intent(app, MainActivity.class));
        assertEquals("History", historyTitle(form));

        MainActivity arabic = choose(form, R.id.txtArabic);
        assertEquals("السجل", historyTitle(arabic));
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        // Joins the document type shown in spinner2, the serial field's hint and the + item label
        // with spaces. All three must come from the Arabic resources.
        assertEquals("عرض سعر الرقم المرجعي + صنف", ((Spinner) arabic.findViewById(R.id.spinner2)).getSelectedItem() + " "
                + ((EditText) arabic.findViewById(R.id.editSerial)).getHint() + " " + text(arabic, R.id.btnPlusItem));
        arabic.onNavigationItemSelected(arabic.<NavigationView>findViewById(R.id.nav_view).getMenu().findItem(R.id.nav_slideshow));
        // The history screen opened from the Arabic drawer carries the Arabic title too.
        assertEquals("السجل", TestApp.<HistoryfirstAcitivity>startNext(arabic).getSupportActionBar().getTitle());

        // Shared in Arabic, the PDF holds the typed words joined, in right-to-left runs.
        String pdf = share(arabic, "شركة النور", "بلاط أرضيات");
        assertTrue(pdf, pdf.contains("ﺭﻮﻨﻟﺍ ﺔﻛﺮﺷ") && pdf.contains("ﺕﺎﻴﺿﺭﺃ ﻁﻼﺑ") && pdf.contains(":ﻰﻟﺇ"));

        // The next start keeps Arabic, and the quotation still computes its total.
        MainActivity next = TestApp.start(new Intent(app, MainActivity.class));
        assertEquals("السجل", historyTitle(next));
        type(next, R.id.eidtQuantFirst, R.id.editUnitPrice);
        String total = ((TextView) next.findViewById(R.id.totalAmount)).getText().toString();
        // The total is parsed with an Arabic-locale NumberFormat, since the form formats it in
        // that language; 3 × 2.5 = 7.5.
        assertEquals(7.5, NumberFormat.getInstance(new Locale("ar")).parse(total).doubleValue(), 0.001);

        // So does the receipt, after a restart (the process starts in the system's language):
        // extras are added to the tax the form wrote.
        RuntimeEnvironment.setQualifiers("+en");
        // Makes the receipt the stored default form before starting ReceptActivity. It is set back
        // to quotation after the check, so the MainActivity started by choose() below stays put.
        Config.setDefaultActivity(app, "recept");
        ReceptActivity receipt = TestApp.start(new Intent(app, ReceptActivity.class));
        assertEquals("إيصال اسم العميل", ((Spinner) receipt.findViewById(R.id.spinner2)).getSelectedItem() + " "
                + ((EditText) receipt.findViewById(R.id.editCompany)).getHint());
        type(receipt, R.id.eidtQuantFirst, R.id.editUnitPrice);
        ((EditText) receipt.findViewById(R.id.editExtras)).setText("1");
        // The row's 7.5 plus 1 in extras gives 8.5, with nothing added for tax.
        assertEquals("8.5", ((TextView) receipt.findViewById(R.id.txtToatlFinal)).getText().toString());
        Config.setDefaultActivity(app, "quotation");

        MainActivity english = choose(next, R.id.txtEnglish);
        assertEquals("History", historyTitle(english));
        assertEquals(View.LAYOUT_DIRECTION_LTR, english.getWindow().getDecorView().getLayoutDirection());
        // The chosen language is stored in preferences; later starts read it from there.
        assertEquals("en", PrefernceHeleper.getDefaultLanunge(app));
        pdf = share(english, "Acme Traders", "Floor tiles");
        assertTrue(pdf, pdf.contains("To: Acme Traders") && pdf.contains("Floor tiles"));
    }

    /** Types a quotation with that company and item, shares it and reads the PDF's text. */
    private String share(MainActivity form, String company, String item) throws Exception {
        // Generating asks for storage permission first. Granting it up front lets the single click
        // below go straight to building the PDF.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runs the AsyncTask's work on the calling thread, so the PDF is written while the click's
        // work is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File sent = new File(new GeneralHelper(app).getSentItemsDirectoryName());
        // Empties the folder, so afterwards the only file in it is this share's PDF, read by index
        // 0 below.
        for (File old : sent.listFiles()) {
            old.delete();
        }
        TestApp.type(form, R.id.editCompany, company);
        TestApp.type(form, R.id.editSubject, item);
        TestApp.type(form, R.id.editItemDescption, item);
        type(form, R.id.eidtQuantFirst, R.id.editUnitPrice);
        form.findViewById(R.id.btnGenerateQuotaion).performClick();
        // Advances the main looper 3 seconds, so the generation's posted and delayed work runs
        // before the folder is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return PdfTextExtractor.getTextFromPage(new PdfReader(sent.listFiles()[0].getAbsolutePath()), 1);
    }
}
