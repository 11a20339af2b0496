/*
 * Checks that company details saved on the info screen reach both the quotation form and the
 * receipt form. Activities are held as Robolectric controllers, so a form can be paused and
 * resumed after the info screen finishes, as it is when uncovered. The forms are expected to read
 * the saved info again on resume. The test goes from the selector to a form, then to the info
 * screen and back, twice. The second round starts from the receipt form's drawer and turns the
 * header switch off.
 */
package com.cybevik.quotationmaker.Activites;

import static com.cybevik.quotationmaker.TestApp.text;
import static com.cybevik.quotationmaker.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import com.cybevik.quotationmaker.MainActivity;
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
import org.robolectric.shadows.ShadowLooper;

/**
 * The company info screen as the forms open it, and what the forms show after a save.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyInfoActivityTest {

    private Context ctx;

    @Before
    public void setUp() {
        TestApp.providers();
        ctx = RuntimeEnvironment.getApplication();
        MainActivity.contextFrom = "";
        // Both forms keep contextFrom in a static field; a value left by another test would change
        // how they react.
        ReceptActivity.contextFrom = "";
    }

    /** Starts, as a controller so it can be resumed later, the activity {@code from} asked for. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails here on a wrong screen, instead of a ClassCastException or null later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, and the intent keeps the extras the caller sent.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The selector's Quotation or Receipt button, as the user reaches a form. */
    private <T extends Activity> ActivityController<T> form(int button, Class<T> type) {
        DesignSelectorActivity selector = TestApp.start(new Intent(ctx, DesignSelectorActivity.class));
        selector.findViewById(button).performClick();
        return next(selector, type);
    }



    private static void back(ActivityController<?> form) {
        // Pause then resume replays the form being uncovered when the info screen finishes, the
        // point where it is expected to reload the saved info.
        form.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void savedInfoShowsInBothForms() {
        ActivityController<MainActivity> quotation = form(R.id.btnQuotation, MainActivity.class);
        MainActivity main = quotation.get();
        // The quotation form's header area is the way into company info.
        main.findViewById(R.id.layoutHeaderParent).performClick();
        CompanyInfoActivity info = next(main, CompanyInfoActivity.class).get();
        assertEquals("nothing saved yet", "", text(info, R.id.editCompanyName));
        assertTrue("shown by default", ((SwitchCompat) info.findViewById(R.id.switchShowHeaderInfo)).isChecked());

        type(info, R.id.editCompanyName, "Acme Traders");
        type(info, R.id.editCompanyShortAddress, "12 Mill Road");
        type(info, R.id.editCompanyContact, "0300 1234567");
        type(info, R.id.editCompanyEmail, "sales@acme.test");
        type(info, R.id.editCompanyFullAddress, "12 Mill Road, Springfield");
        info.findViewById(R.id.btnSaveCompanyInfo).performClick();
        // Save only finishes the screen and returns no result, so the form learns of the change
        // through its resume.
        assertTrue("save closes the screen", info.isFinishing());

        back(quotation);
        assertEquals("Acme Traders", text(main, R.id.txtMyCompanyName));
        assertEquals("12 Mill Road", text(main, R.id.txtMyCompanyShortAdd));
        assertEquals("0300 1234567", text(main, R.id.txtMyCompanyContact));
        assertEquals("sales@acme.test", text(main, R.id.txtMyCompanyEmail));
        assertEquals("12 Mill Road, Springfield", text(main, R.id.txtMyCompanyFullAdd));

        // The receipt form is built after the save, so it reads the info as it is created, with no
        // resume needed.
        ActivityController<ReceptActivity> receipt = form(R.id.btnReceipt, ReceptActivity.class);
        ReceptActivity recept = receipt.get();
        assertEquals("Acme Traders", text(recept, R.id.txtMyCompanyName));
        assertEquals("12 Mill Road, Springfield", text(recept, R.id.txtMyCompanyFullAdd));

        // The drawer entry opens the same screen, filled with what was saved; header off.
        recept.onNavigationItemSelected(((NavigationView) recept.findViewById(R.id.nav_view))
                .getMenu().findItem(R.id.nav_company_info));
        info = next(recept, CompanyInfoActivity.class).get();
        assertEquals("sales@acme.test", text(info, R.id.editCompanyEmail));
        ((SwitchCompat) info.findViewById(R.id.switchShowHeaderInfo)).setChecked(false);
        info.findViewById(R.id.btnSaveCompanyInfo).performClick();

        back(receipt);
        // With the header switch off, the header fields are blanked.
        assertEquals("", text(recept, R.id.txtMyCompanyName));
        assertEquals("", text(recept, R.id.txtMyCompanyShortAdd));
        // The contact line is still shown with the switch off, as the assertion message calls it
        // footer.
        assertEquals("footer still shown", "0300 1234567", text(recept, R.id.txtMyCompanyContact));
    }
}
