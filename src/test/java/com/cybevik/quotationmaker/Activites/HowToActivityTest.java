/*
 * Clicks each how-to entry of HowToActivity twice and checks the view intent that each click
 * starts. In the first pass Robolectric records the video app intent as started. In the second
 * pass activity checking is on and only a browser activity with an http filter is registered, so
 * each entry must send the web address instead. ENTRIES and VIDEOS are parallel arrays matched by
 * index.
 */
package com.cybevik.quotationmaker.Activites;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.cybevik.quotationmaker.R;
import com.cybevik.quotationmaker.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Each how-to entry opens its video in the video app, or in the browser when no app takes
 * the video link.
 */
@RunWith(RobolectricTestRunner.class)
public class HowToActivityTest {

    /**
     * ENTRIES[i] is paired with VIDEOS[i]; the loops run over ENTRIES.length, so VIDEOS must be at
     * least as long or the lookup throws.
     */
    private static final int[] ENTRIES = {R.id.btnHowToQuotTutorial, R.id.btnHowToRecptTutorials,
            R.id.btnHeaderFooterTutorials, R.id.btnAutoCalcuTutorial, R.id.btnChangelanguageTutorials};
    private static final String[] VIDEOS = {"9P3GMWcHUhM", "0uZ3EpRJQJQ", "OtOGfzRxAzk", "YCaBy442mcA",
            "J2WtQEVDNWA"};

    @Test
    public void eachEntryOpensItsVideoAppIntentOrTheWebAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity howTo = TestApp.start(new Intent(app, HowToActivity.class));
        for (int i = 0; i < ENTRIES.length; i++) {
            howTo.findViewById(ENTRIES[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click's intent is
            // checked once and cannot be mistaken for the next entry's.
            Intent sent = shadowOf(howTo).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            assertEquals("vnd.youtube:" + VIDEOS[i], sent.getDataString());
        }

        // Only a browser is installed: no activity takes the app intent, the web address goes out.
        shadowOf(app).checkActivities(true);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The component name only gives the filter below something to attach to.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        pm.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit starts match only filters that carry CATEGORY_DEFAULT, so without it the
        // browser would not resolve either.
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // Only the http scheme is added, so the vnd.youtube intent from the first pass still
        // matches nothing.
        web.addDataScheme("http");
        pm.addIntentFilterForActivity(browser, web);
        for (int i = 0; i < ENTRIES.length; i++) {
            howTo.findViewById(ENTRIES[i]).performClick();
            assertEquals("http://www.youtube.com/watch?v=" + VIDEOS[i],
                    shadowOf(howTo).getNextStartedActivity().getDataString());
        }
    }
}
