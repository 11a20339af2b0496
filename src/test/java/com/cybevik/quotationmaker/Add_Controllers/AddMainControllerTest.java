/*
 * Runs MainActivity and AddMainController with the system automatic-time setting switched on and
 * off. It checks the banner layout, the interstitial counter that history visits move and the
 * ad-click count that hides ads for 12 hours. Both counters and the click date live in
 * PrefernceHeleper, so they carry across the screens and controllers made within one test. The
 * banner and interstitial load against the ad SDK, which serves nothing here, so its error
 * callbacks run.
 */
package com.cybevik.quotationmaker.Add_Controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import com.cybevik.quotationmaker.MainActivity;
import com.cybevik.quotationmaker.PrefernceHeleper;
import com.cybevik.quotationmaker.R;
import com.cybevik.quotationmaker.TestApp;
import com.facebook.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The banner, the interstitial counter and the manual time on a form, and AddMainController's click cap.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMainControllerTest {

    /**
     * The L makes products such as 25 * HOUR long arithmetic, matching System.currentTimeMillis().
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestApp.providers();
    }

    private void automaticTime(boolean on) {
        // The code under test reads Settings.Global.AUTO_TIME to tell automatic time (1) from
        // manual time (0).
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, on ? 1 : 0);
    }

    private static void openHistory(MainActivity form) {
        NavigationView nav = form.findViewById(R.id.nav_view);
        // Calls the drawer listener directly with the history item, as a tap would.
        form.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_slideshow));
    }

    @Test
    public void formCountsInterstitialCallsAndManualTimeHidesTheBanner() {
        automaticTime(true);
        MainActivity form = TestApp.start(new Intent(app, MainActivity.class));
        LinearLayout banner = form.findViewById(R.id.addLayout);
        assertTrue("banner requested", banner.getChildAt(0) instanceof AdView);
        // Idling three seconds lets the ad SDK's failure callbacks arrive.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("the SDK serves no ad here: its error hides the banner", View.GONE, banner.getVisibility());
        long loads = ShadowLog.getLogs().stream().filter(log -> log.msg.startsWith("Interstitial ad failed")).count();
        // 2 means the first load plus one retry.
        assertEquals("a failed interstitial is asked for once more, not endlessly", 2, loads);

        // The counter starts at 2: the first history visit asks for the interstitial and resets it.
        assertEquals(2, PrefernceHeleper.getNoOfClick(app));
        // Each history visit moves the counter: 2 resets to 0, then it counts 1 and 2, and at 2
        // the next visit resets it again.
        for (int value : new int[]{0, 1, 2, 0}) {
            openHistory(form);
            assertEquals(value, PrefernceHeleper.getNoOfClick(app));
        }

        automaticTime(false);
        MainActivity manual = TestApp.start(new Intent(app, MainActivity.class));
        banner = manual.findViewById(R.id.addLayout);
        // With manual time no banner view is added, and the layout stays hidden.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        openHistory(manual);
        assertEquals("manual time: no counting", 0, PrefernceHeleper.getNoOfClick(app));
    }

    @Test
    public void twoAdClicksHideAdsForTwelveHoursUnlessTimeIsManual() {
        automaticTime(true);
        Activity screen = TestApp.start(new Intent(app, MainActivity.class));
        AddMainController controller = new AddMainController(screen);
        LinearLayout layout = new LinearLayout(screen);
        controller.showBannerAdd(layout);

        // The listener is called with a null ad, which this path accepts.
        controller.interstitialAdListener.onAdClicked(null);
        assertEquals(1, PrefernceHeleper.getNoOfAddClicked(app));
        assertEquals("one click keeps the banner", View.VISIBLE, layout.getVisibility());
        controller.interstitialAdListener.onAdClicked(null);
        assertEquals(2, PrefernceHeleper.getNoOfAddClicked(app));
        // The second click reaches the cap and hides the banner layout.
        assertEquals(View.GONE, layout.getVisibility());

        // Within 12 hours every new screen hides the banner and stops counting.
        PrefernceHeleper.saveClickDate(app, System.currentTimeMillis() - 12 * HOUR + 60_000);
        LinearLayout next = new LinearLayout(screen);
        AddMainController within = new AddMainController(screen);
        within.showBannerAdd(next);
        within.showIntertecialAdd();
        assertEquals(View.GONE, next.getVisibility());
        // The interstitial counter stays at its starting 2, so showIntertecialAdd counted nothing.
        assertEquals(2, PrefernceHeleper.getNoOfClick(app));

        // More than 12 hours (here a day and one hour) with manual time: still capped.
        PrefernceHeleper.saveClickDate(app, System.currentTimeMillis() - 25 * HOUR);
        automaticTime(false);
        // Constructing the controller is enough to run the window check; with manual time the
        // count stays at 2.
        new AddMainController(screen);
        assertEquals(2, PrefernceHeleper.getNoOfAddClicked(app));

        // ... and with automatic time the count resets and the banner comes back.
        automaticTime(true);
        LinearLayout reset = new LinearLayout(screen);
        new AddMainController(screen).showBannerAdd(reset);
        // With automatic time and 25 hours passed, the click count resets to 0 and a banner AdView
        // is added again.
        assertEquals(0, PrefernceHeleper.getNoOfAddClicked(app));
        assertTrue(reset.getChildAt(0) instanceof AdView);
    }
}
