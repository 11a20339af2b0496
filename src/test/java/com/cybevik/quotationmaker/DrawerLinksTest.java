/*
 * Drives the drawer's share, contact us, find us and rate us entries on the quotation form and
 * then on the receipt form, and checks the intent each one starts. checkLinks hands each menu item
 * straight to the activity's item listener through select. It then reads the activity the
 * Robolectric shadow recorded as started next, and unwraps chooser intents through chosen.
 */
package com.cybevik.quotationmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cybevik.quotationmaker.Activites.ReceptActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The drawer's share app, contact us, find us and rate us entries on both forms.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerLinksTest {

    /**
     * Both the end of the share text and the rate entry's link must equal this store page.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.cybevik.quotationmaker";

    @Test
    public void shareContactFindAndRateFireTheirIntentsFromBothForms() {
        Application app = RuntimeEnvironment.getApplication();
        TestApp.providers();
        checkLinks(TestApp.start(new Intent(app, MainActivity.class)));
        // Sets the stored default form to the receipt before the receipt form starts, as choosing
        // receipt in the form's spinner does.
        Config.setDefaultActivity(app, "recept");
        checkLinks(TestApp.start(new Intent(app, ReceptActivity.class)));
    }

    private static void checkLinks(Activity form) {
        // Drops intents queued earlier, so each getNextStartedActivity below returns the one the
        // just-selected entry started.
        shadowOf(form).clearNextStartedActivities();
        Intent share = chosen(select(form, R.id.nav_share));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_PAGE));

        Intent mail = chosen(select(form, R.id.nav_contact_us));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The mail intent carries exactly one recipient address.
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);

        // Find us and rate us start a view intent directly, with no chooser around it.
        Intent findUs = select(form, R.id.nav_find_us);
        assertEquals(Intent.ACTION_VIEW, findUs.getAction());
        assertTrue(findUs.getDataString().startsWith("https://play.google.com/store/apps/dev?id="));

        Intent rate = select(form, R.id.nav_rate_us);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_PAGE, rate.getDataString());
    }

    private static Intent select(Activity form, int item) {
        NavigationView nav = form.findViewById(R.id.nav_view);
        ((NavigationView.OnNavigationItemSelectedListener) form).onNavigationItemSelected(nav.getMenu().findItem(item));
        // Gives null if the entry started nothing, so the caller's next getAction fails with a
        // NullPointerException.
        return shadowOf(form).getNextStartedActivity();
    }

    /**
     * Share and contact wrap their intent in a chooser. This asserts the wrapper and returns the
     * inner intent it offers.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
