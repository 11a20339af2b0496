package com.cybevik.quotationmaker.LanguageWork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cybevik.quotationmaker.Activites.ReceptActivity;
import com.cybevik.quotationmaker.Config;
import com.cybevik.quotationmaker.MainActivity;
import com.cybevik.quotationmaker.PrefernceHeleper;
import com.cybevik.quotationmaker.R;
import com.cybevik.quotationmaker.TestApp;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Job 19: the drawer's change language reopens the form in Arabic (right to left), the next start
 * keeps it and the forms still compute; English brings it back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseLanguageDialogTest {

    private Application app;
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(language).performClick();
        assertTrue("form reopens", form.isFinishing());
        return TestApp.startNext(form);
    }

    private static String historyTitle(MainActivity form) {
        NavigationView nav = form.findViewById(R.id.nav_view);
        return nav.getMenu().findItem(R.id.nav_slideshow).getTitle().toString();
    }

    private static void type(android.app.Activity form, int quantity, int unitPrice) {
        ((EditText) form.findViewById(quantity)).setText("3");
        ((EditText) form.findViewById(unitPrice)).setText("2.5");
    }

    @Test
    public void arabicReopensFormRightToLeftAndStaysUntilEnglish() throws Exception {
        PrefernceHeleper.saveAutoValdation(app, true);
        MainActivity form = TestApp.start(new Intent(app, MainActivity.class));
        assertEquals("History", historyTitle(form));

        MainActivity arabic = choose(form, R.id.txtArabic);
        assertEquals("السجل", historyTitle(arabic));
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());

        // The next start keeps Arabic, and the quotation still computes its total.
        MainActivity next = TestApp.start(new Intent(app, MainActivity.class));
        assertEquals("السجل", historyTitle(next));
        type(next, R.id.eidtQuantFirst, R.id.editUnitPrice);
        String total = ((TextView) next.findViewById(R.id.totalAmount)).getText().toString();
        assertEquals(7.5, NumberFormat.getInstance(new Locale("ar")).parse(total).doubleValue(), 0.001);

        // So does the receipt: extras are added to the tax the form wrote.
        Config.setDefaultActivity(app, "recept");
        ReceptActivity receipt = TestApp.start(new Intent(app, ReceptActivity.class));
        type(receipt, R.id.eidtQuantFirst, R.id.editUnitPrice);
        ((EditText) receipt.findViewById(R.id.editExtras)).setText("1");
        assertEquals("8.5", ((TextView) receipt.findViewById(R.id.txtToatlFinal)).getText().toString());
        Config.setDefaultActivity(app, "quotation");

        MainActivity english = choose(next, R.id.txtEnglish);
        assertEquals("History", historyTitle(english));
        assertEquals(View.LAYOUT_DIRECTION_LTR, english.getWindow().getDecorView().getLayoutDirection());
        assertEquals("en", PrefernceHeleper.getDefaultLanunge(app));
    }
}
